/*
 * Shows the outcome of a profile update on UserInfoActivity. Code 257 shows the success string,
 * and 256 shows the server's msg or, when it is absent, the failure string.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvito.app.R;

/**
 * 更新图片接口
 */
class UserInfoHandler extends Handler {
    final UserInfoActivity activity;

    UserInfoHandler(UserInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than 256 and 257 are ignored.
        switch (msg.what) {
            case 257:
                Toast.makeText(activity, activity.getResources().getString(R.string.update_success), Toast.LENGTH_SHORT).show();
                break;
            case 256:
                Toast.makeText(activity, msg.getData().get("msg") != null ? msg.getData().get("msg").toString() : activity.getResources().getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
