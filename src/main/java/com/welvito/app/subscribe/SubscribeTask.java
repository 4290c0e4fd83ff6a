/*
 * Sends one subscribe or unsubscribe request on a worker thread and reports the outcome to the
 * fragment's handler. The signed request carries type, the underscore-joined ids, time and token;
 * the JSON reply's result field picks the code, T giving 257, which reloads the list, and anything
 * else 256, a failure toast.
 */
package com.welvito.app.subscribe;

import android.os.Message;

import java.util.Map;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;

class SubscribeTask implements Runnable {
    final SubscribeFragment owner;
    private final int type;
    private final String targetId;

    SubscribeTask(SubscribeFragment fragment, int type, String targetId) {
        owner = fragment;
        this.type = type;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        // One pooled message is sent once on each path.
        Message msg = Message.obtain();
        try {
            String result = HttpUtil.getWithParams(
                    owner.activity,
                    AppConfig.buildSignedUrl(
                            "api=phoneSubscribeService_subscribe",
                            "type=" + type,
                            "id=" + targetId,
                            "time=" + System.currentTimeMillis(),
                            "token="
                                    + ApiUrls.getToken(owner.activity),
                            "version=" + 1), null);
            Map<String, String> map = owner.jsonMapper
                    .readValue(result,
                            Map.class);
            // A reply with no result key makes get return null, and the call then throws; the
            // catch turns that into code 256 as well.
            if (map.get("result").equals("T")) {
                msg.what = 257;
            } else {
                msg.what = 256;
            }

            owner.handler.sendMessage(msg);
        } catch (Exception e) {
            msg.what = 256;
            owner.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
