// Stand-in for the umeng social share SDK, which is not served by any registry: the SDK's log switch; nothing reads it here.
package com.umeng.socialize.utils;

public final class h {
    private h() {}

    public static boolean a = true;
}
