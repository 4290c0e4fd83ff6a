// Stand-in for the umeng social share SDK, which is not served by any registry: a video given by URL, with a thumbnail URL and title.
package com.umeng.socialize.media;

public class UMVideo extends UMediaObject {
    private final String url;
    private String thumb;

    public UMVideo(String url) { this.url = url; }

    public String getUrl() { return url; }

    public String getThumb() { return thumb; }

    public void setThumb(String thumb) { this.thumb = thumb; }
}
