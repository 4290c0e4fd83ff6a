/*
 * Handles the codes posted to the fragment's handler, turning each into UI work: stopping the pull
 * indicator, showing toasts, reloading the search or setting a row's scoreLove flag. Senders may
 * attach a Bundle with msg and pos, and pos picks the dataList row that codes 259 and 260 change.
 */
package com.welvito.app.subscribe;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvito.app.R;

class SubscribeHandler extends Handler {
    final SubscribeFragment owner;

    SubscribeHandler(SubscribeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String message;
        int position = -1;
        // getData() creates an empty Bundle when none was set; getInt returns 0 for a missing pos,
        // so position then becomes 0 rather than staying -1.
        if (msg.getData() != null && msg.getData().toString().length() > 0) {
            message = msg.getData().get("msg") != null ? msg.getData().get("msg")
                    .toString() : "";

            if (msg.getData().getInt("pos") >= 0) {
                position = msg.getData().getInt("pos");
            }
        }
        switch (msg.what) {
        // Posted when a pull-up finds no further page or a pull-up fails; the toast also ends the
        // pull indicator.
        case SubscribeFragment.MSG_NO_MORE:
            Toast.makeText(owner.activity, owner.activity.getResources()
                    .getString(R.string.not_more_data), Toast.LENGTH_SHORT)
                    .show();
            owner.listView.onRefreshComplete();
            break;

        // Reloads with the current page and isLoadingMore as they stand.
        case SubscribeFragment.MSG_RELOAD:
            owner.loadSearchResults();
            break;

        // The list is rebuilt only while activity is set, and onDetach() clears it.
        case SubscribeFragment.MSG_REFRESH_LIST:
            if (owner.activity != null) {
                owner.updateSubscribeList();
            } else {
                owner.listView.onRefreshComplete();
            }

            break;
        case SubscribeFragment.MSG_STOP_REFRESH:
            owner.listView.onRefreshComplete();
            break;

        // Marks the row's scoreLove as the string true and redraws the list.
        case 259:
            Toast.makeText(owner.activity, owner.getResources().getString(R.string.enjoy_success),
                    Toast.LENGTH_SHORT).show();
            owner.dataList.get(position).put("scoreLove", "true");
            owner.updateSubscribeList();
            break;

        case 258:
            Toast.makeText(owner.activity, owner.getResources().getString(R.string.enjoy_fail),
                    Toast.LENGTH_SHORT).show();
            break;

        // Sets the same row's scoreLove to the string false and redraws.
        case 260:
            Toast.makeText(owner.activity, owner.getResources().getString(R.string.enjoy_cancel),
                    Toast.LENGTH_SHORT).show();
            owner.dataList.get(position).put("scoreLove", "false");
            owner.updateSubscribeList();
            break;

        // Posted by SubscribeTask when the server answers result T; the subscribed list is fetched
        // again to show the change.
        case 257:
            owner.loadSearchResults();
            break;

        // Posted by SubscribeTask for any other answer and for any exception.
        case 256:
            Toast.makeText(owner.activity, owner.getResources().getString(R.string.subscribe_fail),
                    Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
    }
}
