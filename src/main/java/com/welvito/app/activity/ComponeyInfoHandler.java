/*
 * Shows the result of a profile update on ComponeyInfoActivity: code 256 toasts the server's msg
 * text when the bundle carries one, else the update_fail string, and 257 toasts update_success.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvito.app.R;

/**
 * 企业信息页 Handler，处理资料更新结果反馈
 */
class ComponeyInfoHandler extends Handler {

    final ComponeyInfoActivity activity;

    ComponeyInfoHandler(ComponeyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                // A null msg entry, which the upload task puts when the server reply has none,
                // falls back to the local failure text.
                Toast.makeText(activity, msg.getData().get("msg") != null
                                ? msg.getData().get("msg").toString()
                                : activity.getResources().getString(R.string.update_fail),
                        Toast.LENGTH_SHORT).show();
                break;
            case 257:
                Toast.makeText(activity, activity.getResources().getString(R.string.update_success),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
