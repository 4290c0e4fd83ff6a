// Stand-in for the umeng social share SDK, which is not served by any registry: QQ handler; keeps its target URL.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    private String targetUrl;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) { super(appId, appKey); }

    public String getTargetUrl() { return targetUrl; }

    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
}
