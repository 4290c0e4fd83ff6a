/*
 * Toggles an industry in SelectCategoryItemsActivity's grid and keeps the selectedIndustries list
 * in step with each item's selected flag, allowing at most three picks.
 */
package com.welvito.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvito.app.R;

//select行业列表点击事件选择
class SelectCategoryItemClickListener implements AdapterView.OnItemClickListener {

    final SelectCategoryItemsActivity activity;

    SelectCategoryItemClickListener(SelectCategoryItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Deselecting is always allowed, and only a new pick is refused once three are chosen.
        // With three picked, tapping a fourth shows the message, while tapping one of the three
        // removes it.
        if (activity.selectedIndustries.size() >= 3 && !activity.items.get(position).isSelected()) {
            Toast.makeText(activity, "选择行业不能超过三个哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // The tapped row's background and text colour are changed directly, so the row shows its
        // new state without an adapter refresh.
        TextView textView = (TextView) view.findViewById(R.id.tvTitle);
        if (activity.items.get(position).isSelected()) {
            view.setBackgroundResource(R.drawable.shape_corner_subscribe_up);
            textView.setTextColor(activity.getResources().getColor(R.color.common_black));
            activity.items.get(position).setSelected(false);
            // Names are removed by value, so each pick's name has to match the string that was
            // added for it.
            activity.selectedIndustries.remove(activity.items.get(position).getName());
        } else {
            view.setBackgroundResource(R.drawable.shape_corner_status_press);
            textView.setTextColor(activity.getResources().getColor(R.color.common_white));
            activity.items.get(position).setSelected(true);
            activity.selectedIndustries.add(activity.items.get(position).getName());
        }
    }
}
