// Stand-in for the umeng social share SDK, which is not served by any registry: WeChat handler; keeps whether it posts to moments.
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) { super(appId, appSecret); }

    public boolean isToCircle() { return toCircle; }

    public void setToCircle(boolean toCircle) { this.toCircle = toCircle; }
}
