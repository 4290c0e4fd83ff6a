/*
 * Posts the current chat text on a background thread and reports the outcome to ChatMsgActivity's
 * handler as code 5 for success or 0 for failure. A msg string is attached in either case.
 */
package com.welvito.app.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

//数据提交线程
class ChatSendTask implements Runnable{

    /**
     * Path parts handed to AppConfig.buildSignedUrl to build the request URL.
     */
    private final String[] urls;

    final ChatMsgActivity activity;

    ChatSendTask(ChatMsgActivity activity,String[] params){
        this.activity=activity;
        this.urls=params;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        try {
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("account", activity.nickname);
            // The text is read from the input box here on the worker thread, and
            // ChatMessageHandler reads the box again on success.
            params.put("msgContent", activity.inputEdit.getText().toString());
            String result = HttpUtil.postMultipartForm(AppConfig.buildSignedUrl(urls), params);
            // The JSON reply is read into a map, and only a result value equal to "T" counts as
            // success.
            HashMap map = (HashMap) activity.mapper.readValue(result, Map.class);
            data.putString("msg", map.get("msg").toString());
            if (map.get("result").equals("T")) {
                msg.what = 5;
                //发送文本回复成功
            } else {
                msg.what = 0;
                //发送文本回复失败
            }
            msg.setData(data);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // Network, parsing and missing-key errors all end as code 0 with a fixed text, so the
            // handler gets a reply on every path.
            msg.what = 0;
            data.putString("msg", "服务器请求异常");
            msg.setData(data);
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
