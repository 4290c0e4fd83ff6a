/*
 * Shows FocusItem beans as titled cells, styling each cell by whether the bean's isSubscribe value
 * is "1". The adapter starts with an empty list of its own. addItems appends and refreshes, while
 * setItems and clear change the data without refreshing. Drawing a subscribed cell also marks its
 * bean as selected, so getView writes to the data it shows.
 */
package com.welvito.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvito.app.R;
import com.welvito.app.bean.FocusItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注栏目的适配器
 */
public class ColumnAdapter extends BaseAdapter {

    private List<FocusItem> items;
    private Context context;
    private LayoutInflater inflater;

    public ColumnAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList<FocusItem>();
    }

    /**
     * A null list is ignored; entries are appended as given, with no check for duplicates.
     */
    public void addItems(ArrayList<FocusItem> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<FocusItem> getItems() {
        return items;
    }

    public void setItems(List<FocusItem> items) {
        this.items = items;
    }

    /**
     * Does not call notifyDataSetChanged, so the view keeps showing the old cells until the owner
     * refreshes it.
     */
    public void clear() {
        items.clear();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return getFocusItem(i);
    }

    public FocusItem getFocusItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ColumnViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_select_items, null);
            holder = new ColumnViewHolder();
            holder.title = (TextView) view.findViewById(R.id.tvTitle);
            view.setTag(holder);
        } else {
            holder = (ColumnViewHolder) view.getTag();
        }
        Log.e("", "dev-------getName-------" + items.get(i).getName());
        if (items != null && items.get(i).getName() != null) {
            holder.title.setText(items.get(i).getName().toString());
        } else {
            holder.title.setText("");
        }

        // Only the exact string "1" counts as subscribed. The selected flag is set here, but the
        // other branch never clears it, so a bean stays selected once it has been drawn as
        // subscribed.
        if (items.get(i).getIsSubscribe().equals("1")) {
            view.setBackgroundResource(R.drawable.shape_corner_status_press);
            holder.title.setTextColor(context.getResources().getColor(R.color.common_white));
            items.get(i).setSelected(true);
        } else {
            view.setBackgroundResource(R.drawable.shape_corner_subscribe_up);
            holder.title.setTextColor(context.getResources().getColor(R.color.common_black));
        }
        return view;
    }

    static class ColumnViewHolder {
        TextView title;
    }
}
