/*
 * Toggles the selected flag of a tapped grid item in the owner fragment's focusItems and restyles
 * the cell to match: pressed background and white title when selected, normal background and black
 * title when not.
 */
package com.welvito.app.subscribe;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.welvito.app.R;

class FocusItemClickListener implements OnItemClickListener {
    final SubscribeFragment owner;

    FocusItemClickListener(SubscribeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView textView = (TextView) view.findViewById(R.id.tvTitle);
        // position indexes focusItems directly, so this stays correct only while the grid adapter
        // holds that same list in order, as updateColumnList sets it.
        if (owner.focusItems.get(position).isSelected()) {
            view.setBackgroundResource(R.drawable.shape_corner_subscribe_up);
            textView.setTextColor(owner.getResources().getColor(R.color.common_black));
            owner.focusItems.get(position).setSelected(false);
        } else {
            view.setBackgroundResource(R.drawable.shape_corner_status_press);
            textView.setTextColor(owner.getResources().getColor(R.color.common_white));
            owner.focusItems.get(position).setSelected(true);
        }
    }
}
