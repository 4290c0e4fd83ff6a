/*
 * Drives the comment list of DiscussActivity from message codes: 1 to 3 redraw through updateList,
 * 4 empties the adapter and ends the refresh, and 5 and 7 restart loading from page 1. MSG_NO_MORE
 * toasts that no more data exists and stops the refresh spinner; 6 does nothing.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;

import cn.welrefen.login.lib.utils.ToastTool;

import com.welvito.app.R;

/**
 * 评论页 Handler，处理评论数据加载和刷新
 */
class DiscussHandler extends Handler {

    final DiscussActivity activity;

    DiscussHandler(DiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DiscussActivity.MSG_NO_MORE:
                ToastTool.makeTextFromResource(activity, R.string.not_more_data,
                        1000).display();
                activity.refreshListView.onRefreshComplete();
                break;
            case 1:
                activity.updateList();
                break;
            case 2:
                activity.updateList();
                break;
            case 3:
                activity.updateList();
                break;
            case 4:
                if (activity.adapter != null) {
                    // Replacing the items with null and notifying clears what the list shows;
                    // without an adapter, only the spinner stops.
                    activity.adapter.replaceItems(null);
                    activity.adapter.notifyDataSetChanged();
                }
                activity.refreshListView.onRefreshComplete();
                break;
            case 5:
                // Resets paging before loadComments so the reload fetches the first page and is
                // not treated as a load-more.
                activity.currentPage = 1;
                activity.loadingMore = false;
                activity.loadComments();
                break;
            case 6:
                break;
            case 7:
                activity.currentPage = 1;
                activity.loadingMore = false;
                activity.loadComments();
                break;
        }
    }
}
