/*
 * Uploads the image at the activity's imagePath and, on result "T", stores the returned address in
 * the activity field chosen by imageIndex, for RegistSubmitTask to send later. It then sends 264
 * for success or 265 for failure to the activity's handler, which toasts the result.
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
 * 企业认证页选择照片后上传图片任务
 */
class RegistUploadImageTask implements Runnable {

    final ComponeyRegistActivity activity;
    private final int imageIndex; // 1=营业执照 2=税务登记证 3=组织机构代码

    RegistUploadImageTask(ComponeyRegistActivity activity, int imageIndex) {
        this.activity = activity;
        this.imageIndex = imageIndex;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        String url = "";
        try {
            // imagePath is read when the task runs, not when it is built, so it must already hold
            // the picked file's path.
            File file = new File(activity.imagePath);
            String token = ApiUrls.getToken(activity);
            url = AppConfig.buildSignedUrl("api=phoneService_imageUpload",
                    "time=" + String.valueOf(System.currentTimeMillis()), "token=" + token, "version=1");
            String result = HttpUtil.uploadFile(url, file);

            HashMap jsonMap = (HashMap) activity.objectMapper.readValue(result, Map.class);
            bundle.putString("msg", jsonMap.get("msg") != null ? jsonMap.get("msg").toString() : null);

            if (jsonMap.get("result").equals("T")) {
                String imgUrl = jsonMap.get("imgUrl") != null ? jsonMap.get("imgUrl").toString() : null;
                // imageIndex 2, for example, fills taxUrl; a value outside 1 to 3 sets no field
                // but still reports 264.
                if (imageIndex == 1) {
                    activity.icUrl = imgUrl;
                } else if (imageIndex == 2) {
                    activity.taxUrl = imgUrl;
                } else if (imageIndex == 3) {
                    activity.orgCodeUrl = imgUrl;
                }
                msg.what = 264;
            } else {
                msg.what = 265;
            }
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // The server_error text goes into the bundle, but ComponeyRegistHandler shows a fixed
            // text for 265 and does not read it.
            msg.what = 265;
            bundle.putString("msg", activity.getResources().getString(R.string.server_error));
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
