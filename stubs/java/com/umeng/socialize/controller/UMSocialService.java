// Stand-in for the umeng social share SDK, which is not served by any registry: holds what the caller sets; postShare sends nothing, records the share in {@link #shared} and reports success (200).
package com.umeng.socialize.controller;

import android.content.Context;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.ShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;
import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    /** Every postShare in call order, across all services. Tests may clear it. */
    public static final List<Share> shared = new ArrayList<Share>();

    /** One posted share as it stood when postShare was called. */
    public static final class Share {
        public final SHARE_MEDIA platform;
        public final String content, title, targetUrl, imageUrl;

        Share(SHARE_MEDIA platform, String content, String title, String targetUrl, String imageUrl) {
            this.platform = platform;
            this.content = content;
            this.title = title;
            this.targetUrl = targetUrl;
            this.imageUrl = imageUrl;
        }
    }

    /** Keeps the handlers passed to setSsoHandler. */
    public static final class Config {
        public final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

        public void setSsoHandler(UMSsoHandler handler) {
            ssoHandlers.add(handler);
        }
    }

    public final String descriptor;
    private final Config config = new Config();
    private String content;
    private UMImage image;
    private UMediaObject media;
    private boolean mediaSetLast;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public Config getConfig() { return config; }

    public String getShareContent() { return content; }

    public UMImage getShareImage() { return image; }

    public UMediaObject getShareMedia() { return media; }

    public void setShareContent(String content) {
        this.content = content;
        mediaSetLast = false;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
        mediaSetLast = false;
    }

    public void setShareMedia(UMediaObject media) {
        this.media = media;
        mediaSetLast = true;
    }

    /** Records whichever was set last: the content object's fields, or the plain text and image. */
    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        if (listener != null) listener.onStart();
        ShareContent c = mediaSetLast && media instanceof ShareContent ? (ShareContent) media : null;
        UMImage img = c != null ? c.getShareImage() : image;
        shared.add(new Share(platform, c != null ? c.getShareContent() : content,
                c != null ? c.getTitle() : null, c != null ? c.getTargetUrl() : null,
                img != null ? img.getUrl() : null));
        if (listener != null) listener.onComplete(platform, 200, new SocializeEntity());
    }
}
