/*
 * Backs a list view with rows of string maps, showing each row's "time" and "sj" values, trimmed,
 * in two text views. The row list is held by reference, so whatever list a caller passes to the
 * constructor or setRows is what getCount and getView read. getView reuses row views through a
 * ViewHolder kept as the tag.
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

public class DynamicAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Must not be null: getCount calls size() on it directly.
     */
    private ArrayList<HashMap<String, String>> rows;

    public Object getItem(int position) {
        return getRow(position);
    }

    public DynamicAdapter(Context context, ArrayList<HashMap<String, String>> rows) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.rows = rows;
    }

    public ArrayList<HashMap<String, String>> getRows() {
        return rows;
    }

    public void setRows(ArrayList<HashMap<String, String>> rows) {
        this.rows = rows;
    }

    public int getCount() {
        return rows.size();
    }

    public HashMap<String, String> getRow(int position) {
        return rows.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView timeView;
        TextView valueView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the layout's root are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.layout_dynamic_items, null);

            holder = new ViewHolder();

            holder.timeView = (TextView)convertView.findViewById(R.id.tvTime);
            holder.valueView = (TextView)convertView.findViewById(R.id.tvValue);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both keys are read without a null check, so a row missing "time" or "sj" throws a
        // NullPointerException here.
        holder.timeView.setText(rows.get(position).get("time").toString().trim());
        holder.valueView.setText(rows.get(position).get("sj").toString().trim());

        return convertView;
    }

}
