/*
 * Uploads the image at imagePath and then saves the returned image address as the profile's pic
 * field, in two signed requests run one after the other. Each step reads a JSON reply through the
 * activity's objectMapper and needs result "T" to go on. The outcome reaches the activity's
 * handler as 257 on full success or 256 otherwise, with the server's msg in the bundle.
 */
package com.welvito.app.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;

import com.welvito.app.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 企业信息页上传图片，并将返回的图片地址写入资料的 pic 字段
 */
class ComponeyInfoUploadTask implements Runnable {

    final ComponeyInfoActivity activity;
    private final String imagePath;

    ComponeyInfoUploadTask(ComponeyInfoActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        String url = "";

        try {
            File file = new File(imagePath);
            String token = ApiUrls.getToken(activity);
            url = AppConfig.buildSignedUrl("api=phoneService_imageUpload",
                    "time=" + String.valueOf(System.currentTimeMillis()), "token=" + token, "version=1");
            String result = HttpUtil.uploadFile(url, file);
            // readValue gives a Map, cast here to HashMap; the keys read below are msg, result and
            // imgUrl.
            HashMap jsonMap = (HashMap) activity.objectMapper.readValue(result, Map.class);

            bundle.putString("msg", jsonMap.get("msg") != null ? jsonMap.get("msg").toString() : null);

            // A reply without result throws here and ends in the catch, as does any network or
            // parse error.
            if (jsonMap.get("result").equals("T")) {
                String imgUrl = jsonMap.get("imgUrl") != null ? jsonMap.get("imgUrl").toString() : null;
                url = AppConfig.buildSignedUrl("api=phoneUserCenterService_modifyPerInfo",
                        "time=" + String.valueOf(System.currentTimeMillis()), "token=" + token, "version=1");
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("pic", imgUrl);
                result = HttpUtil.postMultipartForm(url, paramsMap);
                jsonMap = (HashMap) activity.objectMapper.readValue(result, Map.class);
                // Overwrites the upload's msg, so the handler sees the text of the second reply.
                bundle.putString("msg", jsonMap.get("msg") != null ? jsonMap.get("msg").toString() : null);
                msg.what = jsonMap.get("result").equals("T") ? 257 : 256;
            } else {
                msg.what = 256;
            }

            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            msg.what = 256;
            // Any exception, from either request, sends 256 with the server_error string in place
            // of a server msg.
            bundle.putString("msg", activity.getResources().getString(R.string.server_error));
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
