/*
 * Turns list-load and interaction result codes into UI updates on CommonListActivity. Each message
 * first yields an optional item position from its data bundle. Its what code then picks a toast, a
 * change to the activity's items list or adapter, and the end of the pull-to-refresh spinner.
 * Positions matter only for the delete and like outcomes, which change items in place and then
 * call updateAdapter.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvito.app.R;

/**
 * 公共列表页 Handler，处理数据加载和互动操作反馈
 */
class CommonListHandler extends Handler {

    final CommonListActivity activity;

    CommonListHandler(CommonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // -1 stays only if the bundle has no usable pos; Bundle.getInt returns 0 for a missing
        // key, so a bundle without pos passes the >= 0 test and gives 0.
        int pos = -1;

        if (msg.getData() != null && msg.getData().toString().length() > 0) {
            if (msg.getData().get("msg") != null) {
                msg.getData().get("msg").toString();
            }
            if (msg.getData().getInt("pos") >= 0) {
                pos = msg.getData().getInt("pos");
            }
        }

        switch (msg.what) {
            case CommonListActivity.MSG_LOAD_END:
                Toast.makeText(activity, activity.getResources().getString(R.string.not_more_data),
                        Toast.LENGTH_SHORT).show();
                activity.listView.onRefreshComplete();
                break;
            // Code 1 redraws through updateAdapter when items exists; with no list it only stops
            // the refresh spinner.
            case 1:
                if (activity.items != null) {
                    activity.updateAdapter();
                } else {
                    activity.listView.onRefreshComplete();
                }
                break;
            case 3:
                activity.adapter.notifyDataSetChanged();
                activity.listView.onRefreshComplete();
                break;
            case CommonListActivity.MSG_EMPTY:
                activity.listView.onRefreshComplete();
                break;
            case 256:
                Toast.makeText(activity, activity.getResources().getString(R.string.delete_fail),
                        Toast.LENGTH_SHORT).show();
                break;
            case 257:
                Toast.makeText(activity, activity.getResources().getString(R.string.delete_success),
                        Toast.LENGTH_SHORT).show();
                // pos must index an existing entry; for example, pos 2 removes the third item
                // before the list is redrawn.
                activity.items.remove(pos);
                activity.updateAdapter();
                break;
            case 258:
                Toast.makeText(activity, activity.getResources().getString(R.string.enjoy_fail),
                        Toast.LENGTH_SHORT).show();
                break;
            case 259:
                Toast.makeText(activity, activity.getResources().getString(R.string.enjoy_success),
                        Toast.LENGTH_SHORT).show();
                // Marks the item at pos as liked by setting scoreLove to the string "true"; case
                // 260 writes "false" the same way.
                activity.items.get(pos).put("scoreLove", "true");
                activity.updateAdapter();
                break;
            case 260:
                Toast.makeText(activity, activity.getResources().getString(R.string.enjoy_cancel),
                        Toast.LENGTH_SHORT).show();
                activity.items.get(pos).put("scoreLove", "false");
                activity.updateAdapter();
                break;
        }
    }
}
