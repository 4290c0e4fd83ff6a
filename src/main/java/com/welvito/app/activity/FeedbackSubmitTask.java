/*
 * Posts the text of the feedback box as a multipart form to a signed publish URL. It reports to
 * the activity's handler with 257 when the reply's result is "T", else 256.
 */
package com.welvito.app.activity;

import android.os.Message;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.ApiUrls;

import java.util.HashMap;
import java.util.Map;

class FeedbackSubmitTask implements Runnable {

    final FeedbackActivity activity;

    FeedbackSubmitTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Only txt comes from the user; the other fields are fixed values sent with every
        // submission, and title is empty.
        paramsMap.put("cid", "100");
        paramsMap.put("modelId", "100");
        paramsMap.put("model.id", "100");
        paramsMap.put("channelId", "99");
        paramsMap.put("typeId", "1");
        paramsMap.put("tagStr", "test");
        paramsMap.put("recommend", "false");
        paramsMap.put("draft", "false");
        paramsMap.put("title", "");
        paramsMap.put("txt", activity.contentEdit.getText().toString());

        String url = "";
        try {
            String token = ApiUrls.getToken(activity);
            url = ApiUrls.buildPublishUrl("api=phoneService_save",
                    "time=" + String.valueOf(System.currentTimeMillis()), "token=" + token, "version=1");
            String result = HttpUtil.postMultipartForm(url, paramsMap);
            // A missing result key or an unparsable reply throws, and the catch also turns that
            // into 256.
            if (activity.objectMapper.readValue(result, Map.class).get("result").equals("T")) {
                msg.what = 257;
            } else {
                msg.what = 256;
            }
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            msg.what = 256;
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
