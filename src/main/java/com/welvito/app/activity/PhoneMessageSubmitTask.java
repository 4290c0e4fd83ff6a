/*
 * Posts the visitor's message, with account and msgContent read from the activity, as a multipart
 * form to the signed URL built from params. It reports 257 for result T and 256 otherwise, with
 * the server's msg in the bundle.
 */
package com.welvito.app.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

class PhoneMessageSubmitTask implements Runnable {
    private final String[] params;
    final ProjectDetailsActivity activity;

    PhoneMessageSubmitTask(ProjectDetailsActivity activity, String[] params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        try {
            HashMap<String, String> pairs = new HashMap<>();
            // userName and leaveMessage are read when run executes, so they must hold the final
            // values before the task starts.
            pairs.put("account", activity.userName);
            pairs.put("msgContent", activity.leaveMessage);
            String url = AppConfig.buildSignedUrl(params);
            String responseString = cn.welrefen.login.lib.net.HttpUtil.postMultipartForm(url, pairs);
            HashMap jsonMap = (HashMap) activity.jsonMapper.readValue(responseString, Map.class);
            // msg is read without a null check, so a reply that lacks it throws and ends in the
            // catch with the fixed error text, whatever result said.
            bundle.putString("msg", jsonMap.get("msg").toString());
            if (jsonMap.get("result").equals("T")) {
                msg.what = 257;
            } else {
                msg.what = 256;
            }
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            msg.what = 256;
            bundle.putString("msg", "服务器请求异常");
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
