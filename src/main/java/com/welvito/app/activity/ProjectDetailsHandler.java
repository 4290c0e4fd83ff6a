/*
 * Handles results posted to the project details screen on the main thread. It first dismisses any
 * loading dialog and takes the msg text from the message bundle. It then shows a toast for the
 * code and, after a successful collect toggle, swaps the collection icon.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvito.app.R;

class ProjectDetailsHandler extends Handler {
    final ProjectDetailsActivity activity;

    ProjectDetailsHandler(ProjectDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * 257 and 256 report the message post, and 258 and 259 come from ProjectScoreTask. 259
     * shows the collect or cancel toast and icon according to collected.
     */
    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        String status = null;

        // Message.getData creates an empty Bundle when none was set, so status ends up as the msg
        // text or an empty string. For example, ProjectScoreTask's failure path sends 258 with no
        // bundle, which gives an empty toast.
        if (msg.getData() != null && msg.getData().toString().length() > 0) {
            if (msg.getData().get("msg") != null) {
                status = msg.getData().get("msg").toString();
            } else {
                status = "";
            }
        }

        switch (msg.what) {
            case 257:
                Toast.makeText(activity, "留言成功", 1000).show();
                break;
            case 256:
                Toast.makeText(activity, status, 1000).show();
                break;
            case 258:
                Toast.makeText(activity, status, Toast.LENGTH_SHORT).show();
                break;
            case 259:
                // collected must already hold the new state when 259 arrives; ProjectScoreTask
                // never changes it.
                if (activity.collected) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.enjoy_success), Toast.LENGTH_SHORT).show();
                    activity.collectionView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.action_collection_select), null, null, null);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.enjoy_cancel), Toast.LENGTH_SHORT).show();
                    activity.collectionView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.action_collection_unselect), null, null, null);
                }
        }
    }
}
