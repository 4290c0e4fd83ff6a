// Stand-in for the umeng social share SDK, which is not served by any registry: hands out a new, empty share service for each call.
package com.umeng.socialize.controller;

public final class UMServiceFactory {
    private UMServiceFactory() {}

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService(descriptor);
    }
}
