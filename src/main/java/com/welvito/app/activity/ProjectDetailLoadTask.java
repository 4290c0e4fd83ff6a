/*
 * Fetches an existing project by projectId on a background thread. It parses the reply with Gson
 * into a DetailBean and stores the bean's data on activity.project, then sends 265 when result is
 * T and 264 otherwise.
 */
package com.welvito.app.activity;

import android.os.Message;

import cn.welrefen.login.lib.utils.AppConfig;

import com.welvito.app.bean.DetailBean;
import com.google.gson.Gson;

class ProjectDetailLoadTask implements Runnable {
    final PublishProjectActivity activity;

    ProjectDetailLoadTask(PublishProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();

        try {
            String url = AppConfig.buildSignedUrl("api=phoneTrzService_view",
                    "id=" + activity.projectId,
                    "token=" + activity.userToken,
                    "time=" + System.currentTimeMillis(),
                    "version=1"
            );
            String responseString = cn.welrefen.login.lib.net.HttpUtil.httpGet(url);
            DetailBean bean = new Gson().fromJson(responseString, DetailBean.class);
            // project is set before result is checked, so an F reply still replaces it, possibly
            // with null, and ProjectSubmitTask builds its form from whatever is there.
            activity.project = bean.getData();

            // An empty reply makes Gson return null and a missing result returns null too; either
            // throws here and becomes 264.
            if (bean.getResult().equals("T")) {
                msg.what = 265;
            } else {
                msg.what = 264;
            }
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            msg.what = 264;
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
