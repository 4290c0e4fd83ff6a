package com.welvito.app.activity;

import android.os.Message;

import cn.welrefen.login.lib.utils.UrlBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class ImageUploadTask implements Runnable {
    final PublishProjectActivity activity;

    ImageUploadTask(PublishProjectActivity activity) {
        this.activity = activity;
    }

    /**
     * Uploads the file at imagePath. On "T", the returned imgUrl becomes category and 259 is sent,
     * otherwise 261. A missing imgUrl leaves category null but still reports success.
     */
    @Override
    public void run() {
        Message msg = Message.obtain();
        try {
            File file = new File(activity.imagePath);
            String url = UrlBuilder.buildSignedUrl("api=phoneService_imageUpload",
                    "time=" + System.currentTimeMillis(),
                    "token=" + activity.userToken,
                    "version=1"
            );
            String responseString = cn.welrefen.login.lib.net.HttpUtil.uploadFile(url, file);
            HashMap foo = (HashMap) activity.jsonMapper.readValue(responseString, Map.class);

            if (foo.get("result").equals("T")) {
                activity.category = foo.get("imgUrl") != null ? foo.get("imgUrl").toString() : null;
                msg.what = 259;
            } else {
                msg.what = 261;
            }
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            msg.what = 261;
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
