// Stand-in for the umeng social share SDK, which is not served by any registry: common base of the per-platform content objects (text, title, target URL, image).
package com.umeng.socialize.media;

public abstract class ShareContent extends UMediaObject {
    private String shareContent, targetUrl;
    private UMImage shareImage;

    public String getShareContent() { return shareContent; }

    public void setShareContent(String shareContent) { this.shareContent = shareContent; }

    public String getTargetUrl() { return targetUrl; }

    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }

    public UMImage getShareImage() { return shareImage; }

    public void setShareImage(UMImage shareImage) { this.shareImage = shareImage; }
}
