/*
 * Shows the outcome of company registration and of its photo uploads on ComponeyRegistActivity.
 * Every message first closes the progress dialog and hides the loader when they exist, so a result
 * of any code ends the waiting state. Codes 256 and 257 come from the form submit, and 264 and 265
 * come from an image upload.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.welrefen.login.lib.utils.PreferenceHelper;

/**
 * 企业认证页 Handler，处理表单提交结果反馈和图片上传结果反馈
 */
class ComponeyRegistHandler extends Handler {

    final ComponeyRegistActivity activity;

    ComponeyRegistHandler(ComponeyRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (activity.loader != null) {
            activity.loader.hide();
        }

        switch (msg.what) {
            case 256:
                Toast.makeText(activity,
                        msg.getData() != null ? msg.getData().getString("msg") : "请求失败",
                        Toast.LENGTH_SHORT).show();
                break;
            case 257:
                Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
                // On success the stored usertype becomes "2" and the request waits for review
                // ("01"), so the user centre opens the company page, before the page closes.
                PreferenceHelper.putString(activity, "usertype", "2");
                PreferenceHelper.putString(activity, "entuserstate", "01");
                activity.finish();
                break;
            case 264:
                Toast.makeText(activity, "上传照片成功", Toast.LENGTH_SHORT).show();
                break;
            case 265:
                Toast.makeText(activity, "上传照片失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
