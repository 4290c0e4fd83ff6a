/*
 * On the dialog button, stores the typed text as activity.leaveMessage and starts the request
 * through postRequestWithLoading with the phoneMessageService_send parameters.
 */
package com.welvito.app.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.welrefen.login.lib.utils.ApiUrls;

class ProjectMessageDialogListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    final ProjectDetailsActivity activity;

    ProjectMessageDialogListener(ProjectDetailsActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text travels in the activity field, not in the parameters; PhoneMessageSubmitTask
        // reads it from there as msgContent.
        activity.leaveMessage = editText.getText().toString();
        activity.postRequestWithLoading("api=phoneMessageService_send",
                "time=" + System.currentTimeMillis(),
                "version=1",
                "token=" + ApiUrls.getToken(activity));

    }
}
