/*
 * Applies subscribe and unsubscribe replies to CategoryActivity's item list on the handler's
 * thread, then redraws through updateAdapter.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CategoryHandler extends Handler {
    final CategoryActivity activity;

    CategoryHandler(CategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only a subscribe reply carries "pos"; a refused request keeps the last position.
        if (msg.getData() != null) {
            activity.selectedPosition = msg.getData().getInt("pos", activity.selectedPosition);
        }
        switch (msg.what) {
            // Codes 257 and 260 set isSubscribe on the item at selectedPosition to 1 or 0 and
            // redraw. Codes 256 and 261 only show a message and leave the item unchanged.
            case 257:
                Toast.makeText(activity, "已订阅", Toast.LENGTH_SHORT).show();
                // selectedPosition indexes items directly, so it has to be a valid item index when
                // a success code arrives.
                activity.items.get(activity.selectedPosition).put("isSubscribe", 1);
                activity.updateAdapter();
                break;
            case 260:
                Toast.makeText(activity, "已取消", Toast.LENGTH_SHORT).show();
                activity.items.get(activity.selectedPosition).put("isSubscribe", 0);
                activity.updateAdapter();
                break;
            case 256:
                Toast.makeText(activity, "订阅失败", Toast.LENGTH_SHORT).show();
                break;
            case 261:
                Toast.makeText(activity, "取消失败", Toast.LENGTH_SHORT).show();
        }
    }
}
