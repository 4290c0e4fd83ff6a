/*
 * Toggles a category's subscription from its button. Once the login check passes, it restyles the
 * tapped button to the opposite state at once and asks CategoryAdapter to send the matching
 * request.
 */
package com.welvito.app.adapter;

import android.view.View;
import android.widget.TextView;

import cn.welrefen.login.lib.utils.AppUtils;

import com.welvito.app.R;

class SubscribeClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;
    /**
     * The row's "isSubscribe" value as captured when the row was bound; a new listener is set on
     * each bind.
     */
    private final String status;
    private final String id;
    private final int position;

    SubscribeClickListener(CategoryAdapter adapter, String status, String id, int position) {
        this.adapter = adapter;
        this.status = status;
        this.id = id;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if(!AppUtils.checkLoginOrRedirect(adapter.context)){
            TextView tv = (TextView) view;
            // "0" switches the button to the cancel style and sends type 0. Any other status
            // switches it to the add style and sends type 1.
            if(status.equals("0")){
                tv.setText(R.string.cancel_subscribe);
                tv.setTextColor(adapter.context.getResources().getColor(R.color.common_white));
                tv.setBackgroundResource(R.drawable.shape_corner_status_press);
                adapter.sendSubscribeRequest(0, id, position);
            }else{
                tv.setText(R.string.add_subscribe);
                tv.setTextColor(adapter.context.getResources().getColor(R.color.main));
                tv.setBackgroundResource(R.drawable.shape_corner_subscribe_up);
                adapter.sendSubscribeRequest(1, id, position);
            }
        }
    }
}
