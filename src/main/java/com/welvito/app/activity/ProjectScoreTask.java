/*
 * Sends a GET to the URL ApiUrls.buildScoreUrl makes from params. It reports 259 for result T and
 * 258 otherwise, with the reply's msg in the bundle, and ProjectDetailsHandler turns these into
 * the collect toast and icon.
 */
package com.welvito.app.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.utils.ApiUrls;

import java.util.HashMap;
import java.util.Map;

class ProjectScoreTask implements Runnable {
    private final String[] params;
    final ProjectDetailsActivity activity;

    ProjectScoreTask(ProjectDetailsActivity activity, String[] params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        try {
            String url = ApiUrls.buildScoreUrl(params);
            String responseString = cn.welrefen.login.lib.net.HttpUtil.httpGet(url);
            HashMap jsonMap = (HashMap) activity.jsonMapper.readValue(responseString, Map.class);
            // A missing msg is stored as null here instead of throwing.
            bundle.putString("msg", jsonMap.get("msg") != null ? jsonMap.get("msg").toString() : null);
            if (jsonMap.get("result").equals("T")) {
                msg.what = 259;
            } else {
                msg.what = 258;
            }
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // This path sets no bundle, so the handler's status comes out empty.
            msg.what = 258;
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
