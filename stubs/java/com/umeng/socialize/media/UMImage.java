// Stand-in for the umeng social share SDK, which is not served by any registry: an image given by URL; nothing is downloaded.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {
    private final String url;

    public UMImage(Context context, String url) { this.url = url; }

    public String getUrl() { return url; }
}
