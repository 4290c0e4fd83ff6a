package com.welvito.app.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml tag handler for the share text: tags that Html does not know are dropped and their
 * text is kept as it is.
 */
public class MxgsaTagHandler implements Html.TagHandler {

    private Context context;

    public MxgsaTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
