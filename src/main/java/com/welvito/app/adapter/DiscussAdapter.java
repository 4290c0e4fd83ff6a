/*
 * Feeds a list view with discussion rows, each a string-keyed map read through the keys
 * "createUserUrl", "createUserName", "text" and "createTime". replaceItems swaps the contents of
 * one list that the adapter owns. getView inflates or reuses a row view whose child views are
 * cached in a ViewHolder stored as the view's tag. Missing values are shown as empty text, and the
 * avatar goes through the shared image loader with the head options.
 */
package com.welvito.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welrefen.login.lib.ImageApplication;

import com.welvito.app.R;
import com.welvito.app.util.TimeUtils;
import com.welvito.app.widget.EditPopupWindow;
import com.welvito.app.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscussAdapter extends BaseAdapter {

    private Activity activity;

    private LayoutInflater inflater;

    private String keyword;

    private String extraText;

    private EditPopupWindow editPopup;

    private Handler handler;

    /**
     * Created once and never replaced, so replaceItems copies the caller's rows in rather than
     * keeping the caller's list.
     */
    private ArrayList<HashMap<String, Object>> items;

    public Object getItem(int position) {
        return getRow(position);
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public DiscussAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = new ArrayList<HashMap<String, Object>>();
        editPopup = new EditPopupWindow(this.activity);
    }

    /**
     * Null clears the list; otherwise the old rows are dropped and the new ones appended. No
     * change notification is sent, so the list only shows the new rows after notifyDataSetChanged
     * is called.
     */
    public void replaceItems(ArrayList<HashMap<String, Object>> data) {
        if(data == null) {
            items.clear();
        }else {
            items.clear();
            items.addAll(data);
        }
    }

    public void clear() {
        items.clear();
    }

    public int getCount() {
        return items.size();
    }

    public HashMap<String, Object> getRow(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        private RoundImageView icon;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private TextView extraView;
    }

    @SuppressWarnings("unchecked")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView means no row is available for reuse. A new one is inflated against
        // parent without being attached, and its child lookups are done once and kept on the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_discuss, parent, false);

            holder = new ViewHolder();

            holder.icon = (RoundImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.iv_name);
            holder.contentView = (TextView)convertView.findViewById(R.id.iv_content);
            holder.timeView = (TextView)convertView.findViewById(R.id.iv_time);
            holder.extraView = (TextView)convertView.findViewById(R.id.tv_one);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> row = getRow(position);

        // A missing URL becomes an empty string, so displayImage is still called for every row.
        ImageApplication.imageLoader.displayImage((row.get("createUserUrl") != null)?getRow(position).get("createUserUrl").toString():"", holder.icon, ImageApplication.headOptions);

        holder.nameView.setText((row.get("createUserName") != null)?row.get("createUserName").toString():"");
        holder.contentView.setText((row.get("text") != null)?row.get("text").toString():"");
        // formatTime receives the raw createTime text, or an empty string when it is absent.
        holder.timeView.setText(TimeUtils.formatTime((row.get("createTime") != null)?row.get("createTime").toString():""));

        return convertView;
    }

}
