/*
 * Lists keyword maps as rows of plain text, each row showing the map's "name" value. The adapter
 * starts with its own empty list. addItems appends a non-null batch and refreshes the view, while
 * setItems and clear leave the refresh to the caller.
 */
package com.welvito.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvito.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关键词的适配器
 */
public class HotAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;

    public HotAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList<HashMap<String, Object>>();
    }


    /**
     * Null input is skipped; new keywords go after the existing ones with no duplicate check.
     */
    public void addItems(ArrayList<HashMap<String, Object>> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<HashMap<String, Object>> getItems() {
        return items;
    }

    public void setItems(List<HashMap<String, Object>> items) {
        this.items = items;
    }

    /**
     * Empties the list in place, without notifyDataSetChanged.
     */
    public void clear() {
        items.clear();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return getItemMap(i);
    }

    public HashMap<String, Object> getItemMap(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        HotViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_item_keywords, null);
            holder = new HotViewHolder();
            holder.title = (TextView) view.findViewById(R.id.tvTitle);
            view.setTag(holder);
        } else {
            holder = (HotViewHolder) view.getTag();
        }
        // toString is called on the value directly, so each map must carry a non-null "name".
        holder.title.setText(getItemMap(i).get("name").toString());
        return view;
    }

    static class HotViewHolder {
        TextView title;
    }
}
