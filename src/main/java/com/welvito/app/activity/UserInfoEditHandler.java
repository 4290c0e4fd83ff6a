/*
 * Handles the result codes that UserInfoUpdateTask sends for UserInfoEditActivity.
 */
package com.welvito.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UserInfoEditHandler extends Handler {
    final UserInfoEditActivity activity;

    UserInfoEditHandler(UserInfoEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                // Code 256 shows the server's msg, or a fixed failure text when msg is absent.
                Toast.makeText(activity, msg.getData().get("msg") != null ? msg.getData().get("msg").toString() : "更新失败", Toast.LENGTH_SHORT).show();
                break;
            case 257:
                Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // On 257 the edited text goes back to the caller as the value extra with result
                // code 1001, and the screen closes.
                intent.putExtra("value", activity.valueEdit.getText());
                activity.setResult(1001, intent);
                activity.finish();
                break;

            default:
                break;

        }
    }
}
