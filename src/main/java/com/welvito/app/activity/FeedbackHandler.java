/*
 * Reports a feedback submit: 256 toasts a failure and leaves the page and its text open, and 257
 * toasts success and closes FeedbackActivity.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FeedbackHandler extends Handler {

    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
                break;
            case 257:
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
        }
    }
}
