// Stand-in for the umeng social share SDK, which is not served by any registry: SMS handler.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
    public SmsHandler() { super(null, null); }
}
