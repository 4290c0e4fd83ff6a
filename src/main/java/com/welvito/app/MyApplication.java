/*
 * Runs ImageApplication's startup first, then assigns false to the static field h.a.
 */
package com.welvito.app;

import com.umeng.socialize.utils.h;

import cn.welrefen.login.lib.ImageApplication;

public class MyApplication extends ImageApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        h.a = false;
    }
}
