// Stand-in for the umeng social share SDK, which is not served by any registry: common base of everything that can be set as share media.
package com.umeng.socialize.media;

public abstract class UMediaObject {
    private String title;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }
}
