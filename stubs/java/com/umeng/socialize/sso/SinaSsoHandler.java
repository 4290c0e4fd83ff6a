// Stand-in for the umeng social share SDK, which is not served by any registry: Sina Weibo handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() { super(null, null); }
}
