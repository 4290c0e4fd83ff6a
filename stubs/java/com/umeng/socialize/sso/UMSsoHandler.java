// Stand-in for the umeng social share SDK, which is not served by any registry: common base of the platform handlers; they keep their app id and key, and adding one to the SDK does nothing.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
    public final String appId, appKey;

    protected UMSsoHandler(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void addToSocialSDK() {}
}
