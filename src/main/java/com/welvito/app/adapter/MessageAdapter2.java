/*
 * Renders conversation rows from string-keyed maps: the name, time and last message as text, an
 * unread counter with a badge, and an avatar image. Row views are recycled through a ViewHolder on
 * the tag, and each holder builds its BadgeView once, against the unread text view, when the row
 * is first inflated. Because views are reused, each branch of getView sets visibility and image
 * state explicitly.
 */
package com.welvito.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welrefen.login.lib.ImageApplication;

import com.welvito.app.R;
import com.welvito.app.widget.BadgeView;
import com.welvito.app.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;

public class MessageAdapter2 extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Held by reference; setMessages swaps the list without notifying the list view.
     */
    private List<HashMap<String, Object>> messages;

    public Object getItem(int position) {
        return getRow(position);
    }

    public MessageAdapter2(Context context, List<HashMap<String, Object>> messages) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.messages = messages;
    }


    public List<HashMap<String, Object>> getMessages() {
        return messages;
    }

    public void setMessages(List<HashMap<String, Object>> messages) {
        this.messages = messages;
    }

    public int getCount() {
        return messages.size();
    }

    public HashMap<String, Object> getRow(int position) {
        return messages.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        /** user avatar */
        RoundImageView avatar;
        /** users name */
        TextView nameView;
        /** message time */
        TextView timeView;
        /** message content */
        TextView contentView;

        TextView unreadView;

        BadgeView badge;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_message, null);


            holder = new ViewHolder();
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.ivPreview);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.timeView = (TextView)convertView.findViewById(R.id.tvTime);
            holder.contentView = (TextView)convertView.findViewById(R.id.tvContent);
            holder.unreadView = (TextView)convertView.findViewById(R.id.tvMsgNum);
            // Built once per inflated row and kept in the holder, so later getView calls only
            // update it.
            holder.badge = new BadgeView(context, holder.unreadView);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> row = getRow(position);

        holder.nameView.setText((row.get("name") != null)?row.get("name").toString():"");
        holder.timeView.setText((row.get("time") != null)?row.get("time").toString():"");
        holder.contentView.setText((row.get("lastMsg") != null)?row.get("lastMsg").toString():"");

        //消息数目显示
        if(row.get("noReadCount").toString().equals("0")) {
            // Reached when "noReadCount" reads exactly "0". The key has no null check, so a row
            // without it throws, and a value such as "00" would still be shown.
            holder.unreadView.setVisibility(View.GONE);
            holder.badge.setVisibility(View.GONE);
        }else {
            // Both the text view and the badge get the count. Both are made visible again in case
            // this recycled row was hidden for an earlier row.
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(row.get("noReadCount").toString());
            holder.badge.setText(row.get("noReadCount").toString());
            holder.badge.show();
        }

        // A missing picture must clear the recycled avatar: the pending display task is cancelled,
        // the drawable removed and the default head background set. Otherwise the previous row's
        // image could remain.
        if(row.get("pic") != null) {
            ImageApplication.imageLoader.displayImage(row.get("pic").toString(), holder.avatar, ImageApplication.defaultOptions);
        }else {
            ImageApplication.imageLoader.cancelDisplayTask(holder.avatar);
            holder.avatar.setImageDrawable(null);
            holder.avatar.setBackgroundResource(R.drawable.head_default_bg);
        }

        return convertView;
    }

}
