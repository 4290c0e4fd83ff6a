/*
 * Uploads one image on a background thread through the phoneService_imageUpload endpoint and
 * reports the outcome to the owning screen's handler as a Message. The constructor used decides
 * the path. The publish screen uploads activity.imagePath and keeps the returned URL as its cover
 * (259 on success, 261 on failure). The user-info screen uploads the given path and then posts
 * that URL as the new profile picture (257 on success, 256 on failure).
 */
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
 * 上传图片：the cover of PublishProjectActivity, or the picked avatar of UserInfoActivity.
 */
class ImageUploadTask implements Runnable {
    /**
     * Exactly one of activity and userActivity is set, by whichever constructor ran, and run
     * checks userActivity to choose the path.
     */
    final PublishProjectActivity activity;

    final UserInfoActivity userActivity;

    /**
     * Only the avatar path uses filePath; the cover path reads activity.imagePath when run
     * executes, so that field must be set before the task starts.
     */
    private final String filePath;

    ImageUploadTask(PublishProjectActivity activity) {
        this.activity = activity;
        this.userActivity = null;
        this.filePath = null;
    }

    ImageUploadTask(UserInfoActivity activity, String path) {
        this.activity = null;
        this.userActivity = activity;
        this.filePath = path;
    }

    /**
     * Uploads the file at imagePath. On "T", the returned imgUrl becomes coverUrl and 259 is sent,
     * otherwise 261. A missing imgUrl leaves coverUrl null but still reports success.
     */
    @Override
    public void run() {
        if (userActivity != null) {
            uploadAvatar();
            return;
        }
        Message msg = Message.obtain();
        try {
            File file = new File(activity.imagePath);
            String url = AppConfig.buildSignedUrl("api=phoneService_imageUpload",
                    "time=" + System.currentTimeMillis(),
                    "token=" + activity.userToken,
                    "version=1"
            );
            String responseString = cn.welrefen.login.lib.net.HttpUtil.uploadFile(url, file);
            HashMap jsonMap = (HashMap) activity.jsonMapper.readValue(responseString, Map.class);

            // A reply without a result key makes equals throw on null, which the catch reports as
            // 261, the same as a network or parse failure.
            if (jsonMap.get("result").equals("T")) {
                activity.coverUrl = jsonMap.get("imgUrl") != null ? jsonMap.get("imgUrl").toString() : null;
                msg.what = 259;
            } else {
                msg.what = 261;
            }
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // This path puts no bundle on the message, so the handler gets only the code.
            msg.what = 261;
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    /**
     * Sends two requests in order: the upload, then modifyPerInfo with the returned imgUrl as pic.
     * It reports 257 only when both answer T; an F from either, or any exception, gives 256.
     */
    private void uploadAvatar() {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        try {

            File file = new File(filePath);
            String token = ApiUrls.getToken(userActivity);
            // 图片上传
            String result = HttpUtil.uploadFile(AppConfig.buildSignedUrl("api=phoneService_imageUpload", "time=" + System.currentTimeMillis(), "token=" + token, "version=1"), file);
            HashMap map = (HashMap) userActivity.mapper.readValue(result, Map.class);
            // The handler sees the upload reply's msg when the update request is never made; once
            // that request returns, its msg replaces this one.
            data.putString("msg", map.get("msg") != null ? map.get("msg").toString() : null);
            if (map.get("result").equals("T")) {
                // 图片上传完毕后，需要将图片路径传给服务器，完成人员信息的更新
                String imgUrl = map.get("imgUrl") != null ? map.get("imgUrl").toString() : null;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pic", imgUrl);
                String modifyResult = HttpUtil.postMultipartForm(AppConfig.buildSignedUrl("api=phoneUserCenterService_modifyPerInfo", "time=" + System.currentTimeMillis(), "token=" + token, "version=1"), params);
                HashMap modifyMap = (HashMap) userActivity.mapper.readValue(modifyResult, Map.class);
                data.putString("msg", modifyMap.get("msg") != null ? modifyMap.get("msg").toString() : null);
                if (modifyMap.get("result").equals("T")) {
                    msg.what = 257;
                } else {
                    msg.what = 256;
                }
            } else {
                msg.what = 256;
            }
            msg.setData(data);
            userActivity.handler.sendMessage(msg);
        } catch (Exception e) {
            msg.what = 256;
            data.putString("msg", userActivity.getResources().getString(R.string.server_error));
            msg.setData(data);
            userActivity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
