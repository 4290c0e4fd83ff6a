package com.welvito.app.activity;

import android.os.Bundle;
import android.os.Message;

import com.welvito.app.R;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择图库后上传图片的运行实现
 */
class ImageUploadTask implements Runnable {

    final UserInfoActivity activity;

    private final String filePath;

    ImageUploadTask(UserInfoActivity activity, String path) {
        this.activity = activity;
        this.filePath = path;
    }

    /**
     * Makes two requests. First it uploads the file, then it sends the returned imgUrl as "pic" to
     * update the profile. 257 is sent only when both answer result "T"; anything else sends 256.
     */
    @Override
    public void run() {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        try {

            File file = new File(filePath);
            // The same token signs both requests, and each URL gets its own current timestamp.
            String token = ApiUrls.getToken(activity);
            // 图片上传
            String result = HttpUtil.uploadFile(AppConfig.buildSignedUrl("api=phoneService_imageUpload", "time=" + System.currentTimeMillis(), "token=" + token, "version=1"), file);
            HashMap map = (HashMap) activity.mapper.readValue(result, Map.class);
            data.putString("msg", map.get("msg") != null ? map.get("msg").toString() : null);
            if (map.get("result").equals("T")) {
                // 图片上传完毕后，需要将图片路径传给服务器，完成人员信息的更新
                String imgUrl = map.get("imgUrl") != null ? map.get("imgUrl").toString() : null;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pic", imgUrl);
                String result2 = HttpUtil.postMultipartForm(AppConfig.buildSignedUrl("api=phoneUserCenterService_modifyPerInfo", "time=" + System.currentTimeMillis(), "token=" + token, "version=1"), params);
                HashMap map2 = (HashMap) activity.mapper.readValue(result2, Map.class);
                // Replaces the upload's "msg", so the toast shows the profile update's server
                // text.
                data.putString("msg", map2.get("msg") != null ? map2.get("msg").toString() : null);
                if (map2.get("result").equals("T")) {
                    msg.what = 257;
                } else {
                    msg.what = 256;
                }
            } else {
                msg.what = 256;
            }
            msg.setData(data);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // Any exception in either request or in parsing reports 256.
            msg.what = 256;
            data.putString("msg", activity.getResources().getString(R.string.server_error));
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
