/*
 * Builds and posts the project form on a background thread. The form starts from activity.project,
 * serialized with Gson and read back as a map, or from two defaults for a new project. Fixed model
 * and channel fields and the current screen values are then laid over it. Each picture in
 * ImageStore.selectedPaths is uploaded in turn before the form goes to the update or save
 * endpoint. 257 reports result T; 261 reports any other result or a failure.
 */
package com.welvito.app.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;

import com.welvito.app.R;
import com.welvito.app.widget.takepic.ImageStore;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class ProjectSubmitTask implements Runnable {
    final PublishProjectActivity activity;

    ProjectSubmitTask(PublishProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        try {
            HashMap form = new HashMap<>();
            if (activity.project != null) {
                // The Gson and Jackson round trip turns project into a map keyed by Gson's field
                // names, and values may be numbers or booleans. Any key put later replaces the
                // loaded value.
                String json = new Gson().toJson(activity.project);
                form = (HashMap) activity.jsonMapper.readValue(json, Map.class);
            } else {
                // Only a new form gets these two defaults; a loaded project keeps whatever its
                // bean serialized.
                form.put("attr_msgtype", "融资");
                form.put("cid", "75");
            }
            // These fixed values come after the base map, so they override a loaded project's own.
            form.put("modelId", "100");
            form.put("model.id", "100");
            form.put("channelId", "75");
            form.put("typeId", "1");
            form.put("tagStr", "test");
            form.put("recommend", "false");
            form.put("draft", "false");
            form.put("copyimg", "false");
            // coverUrl may be null when no cover was uploaded or loaded, and it is put as is.
            form.put("attr_procover", activity.coverUrl);
            form.put("title", activity.nameEditText.getText().toString());
            form.put("attr_financingStart", activity.minMoneyEditText.getText().toString());
            form.put("attr_financingEnd", activity.maxMoneyEditText.getText().toString());
            form.put("attr_profile", activity.introEditText.getText().toString());
            form.put("attr_entName", activity.companyEditText.getText().toString());
            form.put("attr_province", activity.province);
            form.put("attr_city", activity.city);
            form.put("attr_type", activity.typeView.getText().toString());
            form.put("txt", activity.detailEditText.getText().toString());
            // The grid's pictures are uploaded as the cover is and go as txt1 ([{"url":...}]); with
            // none chosen, a loaded project keeps its own.
            ArrayList<Map<String, String>> pictures = new ArrayList<Map<String, String>>();
            // Uploads run one after another on this thread. A failed upload, or a reply without
            // imgUrl, throws and aborts the submit with 261 before the form is sent.
            for (String path : ImageStore.selectedPaths) {
                String uploaded = cn.welrefen.login.lib.net.HttpUtil.uploadFile(AppConfig.buildSignedUrl("api=phoneService_imageUpload",
                        "time=" + System.currentTimeMillis(), "token=" + activity.userToken, "version=1"), new File(path));
                HashMap reply = (HashMap) activity.jsonMapper.readValue(uploaded, Map.class);
                pictures.add(Collections.singletonMap("url", reply.get("imgUrl").toString()));
            }
            if (!pictures.isEmpty()) {
                form.put("txt1", new Gson().toJson(pictures));
            }

            String url = null;
            String responseString = null;

            // The endpoint, and the Id it takes, depend only on projectId, not on project. The two
            // are set separately, so either can be null alone.
            if (activity.projectId != null) {
                form.put("Id", activity.projectId);
                url = ApiUrls.buildUpdateUrl(
                        "api=phoneService_update",
                        "time=" + System.currentTimeMillis(),
                        "token=" + activity.userToken,
                        "version=1"
                );
                responseString = cn.welrefen.login.lib.net.HttpUtil.postMultipartForm(url, form);
            } else {
                url = ApiUrls.buildPublishUrl(
                        "api=phoneService_save",
                        "time=" + System.currentTimeMillis(),
                        "token=" + activity.userToken,
                        "version=1"
                );
                responseString = cn.welrefen.login.lib.net.HttpUtil.postMultipartForm(url, form);
            }
            // A reply without result throws on equals and goes to the catch, which adds the
            // server_error text.
            HashMap results = (HashMap) activity.jsonMapper.readValue(responseString, Map.class);
            if (results.get("result").equals("T")) {
                msg.what = 257;
            } else {
                msg.what = 261;
            }
            // The success and F paths send no bundle; only the catch attaches msg.
            activity.handler.sendMessage(msg);

        } catch (Exception e) {
            msg.what = 261;
            bundle.putString("msg", activity.getResources().getString(R.string.server_error));
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
