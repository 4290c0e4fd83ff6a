// Stand-in for the umeng social share SDK, which is not served by any registry: QQ zone handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) { super(appId, appKey); }
}
