/*
 * Receives status codes posted to the message list screen and, on the main thread, shows the list,
 * the empty view or a toast. It ends the pull-to-refresh animation for every outcome but the list.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;

import cn.welrefen.login.lib.utils.ToastTool;

import com.welvito.app.R;

class MessageHandler extends Handler {
    final MessageActivity activity;

    MessageHandler(MessageActivity activity) {
        this.activity = activity;
    }

    /**
     * 1 shows the list, 2 reports no more data, 3 shows the empty state and 4 reports no network.
     * Every case except 1 also calls refreshListView.onRefreshComplete(). Other codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showList();
                break;
            // MSG_NO_MORE is a MessageActivity constant; it must differ from 1, 3 and 4 or this
            // switch will not compile.
            case MessageActivity.MSG_NO_MORE:
                ToastTool.makeText(activity, activity.getResources().getString(R.string.not_more_data), 1000).display();
                activity.refreshListView.onRefreshComplete();
                break;
            case 3:
                activity.showEmptyState();
                activity.refreshListView.onRefreshComplete();
                break;
            case 4:
                ToastTool.makeText(activity, activity.getResources().getString(R.string.no_network), 1000).display();
                activity.refreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
