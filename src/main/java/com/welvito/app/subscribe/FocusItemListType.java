/*
 * Gson type token for List<FocusItem>, used by FocusListCallback to parse response records into
 * focus items.
 */
package com.welvito.app.subscribe;

import com.welvito.app.bean.FocusItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FocusItemListType extends TypeToken<List<FocusItem>> {
    final FocusListCallback owner;

    FocusItemListType(FocusListCallback callback) {
        owner = callback;
    }
}
