/*
 * Submit button of company registration: hides the keyboard and stops if validateInput fails.
 * Otherwise it shows the progress dialog and hands the signed request parts for requestEntUser to
 * submitRegistration.
 */
package com.welvito.app.activity;

import android.view.View;

import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.KeyboardUtils;

/**
 * 企业认证页提交按钮监听器
 */
class RegistSubmitListener implements View.OnClickListener {

    final ComponeyRegistActivity activity;

    RegistSubmitListener(ComponeyRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideSoftKeyboard(activity.et_realname, activity);

        if (!activity.validateInput()) {
            return;
        }

        // The dialog stays up until ComponeyRegistHandler dismisses it, which it does on a message
        // of any code.
        activity.showProgressDialog();
        activity.submitRegistration(new String[]{"api=phoneUserCenterService_requestEntUser",
                "time=" + String.valueOf(System.currentTimeMillis()), "token=" + ApiUrls.getToken(activity), "version=1"});
    }
}
