/*
 * Sends one edited profile field on a background thread and reports to UserInfoEditActivity's
 * handler with 257 on success or 256 otherwise.
 */
package com.welvito.app.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

class UserInfoUpdateTask implements Runnable {

    final UserInfoEditActivity activity;

    private final String[] urlParams;

    UserInfoUpdateTask(UserInfoEditActivity activity, String[] params) {
        this.activity=activity;
        this.urlParams = params;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // The form has a single entry, named by activity.key, whose value is the text box
            // contents.
            params.put(activity.key, activity.valueEdit.getText().toString());
            String result = HttpUtil.postMultipartForm(AppConfig.buildSignedUrl(urlParams), params);
            HashMap map = (HashMap) activity.mapper.readValue(result, Map.class);
            // A missing msg is stored as null, so UserInfoEditHandler falls back to its own
            // failure text.
            data.putString("msg", map.get("msg") != null ? map.get("msg").toString() : null);
            if (map.get("result").equals("T")) {
                msg.what = 257;
            } else {
                msg.what = 256;
            }
            msg.setData(data);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // Any exception, including a reply without a result key, becomes 256 with a fixed
            // message, so the handler is always told.
            msg.what = 256;
            data.putString("msg", "服务器请求异常");
            msg.setData(data);
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
