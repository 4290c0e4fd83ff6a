/*
 * Applies background results to the publish screen on the main thread. It dismisses the loading
 * dialog, shows toasts for upload and submit outcomes, closes the screen after a successful
 * submit, and on 265 copies the loaded project into the form and shows its cover.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.welrefen.login.lib.ImageApplication;

class PublishProjectHandler extends Handler {
    final PublishProjectActivity activity;

    PublishProjectHandler(PublishProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissal runs for every code, including codes with no case below.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 259:
                Toast.makeText(activity, "图片上传成功", Toast.LENGTH_SHORT).show();
                break;
            // 261 comes from both a failed cover upload and a failed submit, so the toast cannot
            // tell them apart.
            case 261:
                Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
                break;
            case 257:
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 265:
                // ProjectDetailLoadTask sets project before sending 265, so it is in place here.
                activity.nameEditText.setText(activity.project.getTitle());
                activity.introEditText.setText(activity.project.getAttr_profile());
                activity.companyEditText.setText(activity.project.getAttr_entName());
                activity.province = activity.project.getAttr_province();
                activity.city = activity.project.getAttr_city();
                // A null province or city appears as the text null, for example null,null when
                // both are missing.
                activity.areaView.setText(new StringBuilder(String.valueOf(activity.province)).append(",").append(activity.city).toString());
                activity.minMoneyEditText.setText(activity.project.getAttr_financingStart());
                activity.maxMoneyEditText.setText(activity.project.getAttr_financingEnd());
                // coverUrl holds the cover image URL, which ProjectSubmitTask sends back as
                // attr_procover.
                activity.coverUrl = activity.project.getAttr_procover();
                ImageApplication.imageLoader.displayImage(activity.coverUrl, activity.coverView, ImageApplication.defaultOptions);
                activity.typeView.setText(activity.project.getAttr_type());
                activity.detailEditText.setText(activity.project.getTxt());
                break;
        }
    }
}
