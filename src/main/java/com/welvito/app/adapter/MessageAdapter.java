/*
 * Renders chat messages as left or right aligned bubbles; each message is a map with "type",
 * "pic", "time" and "content". The list is supplied once in the constructor and shown as given.
 * Every call to getView builds a fresh view from the message's type and loads its avatar through
 * the shared image loader.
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
import com.welvito.app.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the owner makes to this list show up once the owner calls
     * notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> items = null;
    private Context context;


    public MessageAdapter(Context context, ArrayList<HashMap<String, Object>> items){
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemMap(i);
    }

    public HashMap<String, Object> getItemMap(int i){
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        View view = null;
        // The recycled convertView is not used. Left and right rows use different layouts, so a
        // new view is inflated for each position.
        if(items.get(position) != null){
            holder = new MessageViewHolder();
            HashMap<String, Object> map = items.get(position);
            // Type "1" picks the left-hand layout, and any other value picks the right-hand one.
            // The type must be present, since toString is called on it.
            if(map.get("type").toString().equals("1")){
                view = LayoutInflater.from(context).inflate(R.layout.msg_chat_list_item_left, null);
            }else{
                view = LayoutInflater.from(context).inflate(R.layout.msg_chat_list_item_right, null);
            }

            holder.picture = (RoundImageView) view.findViewById(R.id.ivPic);

            String pic = "";
            if(map.get("pic") != null){
                pic = map.get("pic").toString();
            }
            ImageApplication.imageLoader.displayImage(pic, holder.picture, ImageApplication.defaultOptions);

            holder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
            holder.content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);

            //设置时间和内容
            holder.sendTime.setText(map.get("time") != null ? map.get("time").toString() : "");
            holder.content.setText(map.get("content") != null ? map.get("content").toString() : "");
        }
        return view;
    }

    static class MessageViewHolder{
        public RoundImageView picture;
        public TextView sendTime;
        public TextView content;
    }
}
