/*
 * Binds a list of category maps to rows that show a name, a preview image and a subscribe toggle,
 * and sends subscribe or unsubscribe requests for them. getView reads "name", "id", "isSubscribe"
 * and "pic" from each map, and attaches a SubscribeClickListener that captures the row's state.
 * That listener calls sendSubscribeRequest, and its SubscribeCallback reports the outcome to the
 * Handler given here as a Message carrying the row position. Besides the items and the Handler,
 * the adapter holds only the most recently started task.
 */
package com.welvito.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welrefen.login.lib.ImageApplication;
import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;

import com.welvito.app.R;

import java.util.HashMap;
import java.util.List;

/**
 * 分类的适配器
 */
public class CategoryAdapter extends BaseAdapter {

	/**
	 * Held by reference: setItems swaps it without notifying, so the owner calls
	 * notifyDataSetChanged after changing the data.
	 */
	private List<HashMap<String, Object>> items;
	/**
	 * Receives every subscribe result; SubscribeCallback reaches it through this package-visible
	 * field.
	 */
	Handler handler;
	Context context;
	private LayoutInflater inflater;
    TextView label;
	/**
	 * Overwritten by each sendSubscribeRequest, so it refers only to the latest request.
	 */
	private RequestTask task;

	public CategoryAdapter(Context context, List<HashMap<String, Object>> items, Handler handler) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.items = items;
		this.handler = handler;
	}
	
	public List<HashMap<String, Object>> getItems() {
		return items;
	}

	public void setItems(List<HashMap<String, Object>> items) {
		this.items = items;
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return getItemMap(i);
	}

    public HashMap<String, Object> getItemMap(int i){
        return items.get(i);
    }

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int i, View view, ViewGroup viewGroup) {
		CategoryViewHolder holder;
		// A row is inflated only when no recycled view is supplied, and its child views are cached
		// in the tag, so scrolling skips repeated findViewById calls.
		if(view == null) {
			view = inflater.inflate(R.layout.layout_item_category, null);
			holder = new CategoryViewHolder();
			holder.preview = (ImageView) view.findViewById(R.id.ivPreview);
			holder.title = (TextView) view.findViewById(R.id.tvTitle);
			holder.subscribeButton = (TextView) view.findViewById(R.id.tvSubscribe);
			view.setTag(holder);
		}else {
			holder = (CategoryViewHolder) view.getTag();			
		}

        HashMap<String, Object> news = getItemMap(i);

        holder.title.setText(news.get("name") != null ? news.get("name").toString() : "");

        // A missing flag counts as "0"; any other value, such as "1", draws the button in the
        // subscribed style.
        String isSubscribe = "0";
        if(news.get("isSubscribe") != null){
            isSubscribe = news.get("isSubscribe").toString();
        }

        String id = news.get("id") != null ? news.get("id").toString() : "";

        if(isSubscribe.equals("0")){
            holder.subscribeButton.setText(R.string.add_subscribe);
            holder.subscribeButton.setTextColor(context.getResources().getColor(R.color.main));
            holder.subscribeButton.setBackgroundResource(R.drawable.shape_corner_subscribe_up);
        }else{
            holder.subscribeButton.setText(R.string.cancel_subscribe);
            holder.subscribeButton.setTextColor(context.getResources().getColor(R.color.common_white));
            holder.subscribeButton.setBackgroundResource(R.drawable.shape_corner_status_press);
        }

        // A new listener is attached on every bind, so a recycled button never keeps the status,
        // id or position of the row it showed before.
        holder.subscribeButton.setOnClickListener(new SubscribeClickListener(this, isSubscribe, id, i));

        if(news.get("pic") != null) {
            ImageApplication.imageLoader.displayImage(news.get("pic").toString(), holder.preview, ImageApplication.defaultOptions);
        }else{
            // Cancelling the pending load keeps an image requested for the view's previous row
            // from replacing the placeholder set below.
            ImageApplication.imageLoader.cancelDisplayTask(holder.preview);
            holder.preview.setImageDrawable(null);
            holder.preview.setBackgroundResource(R.drawable.default_100);
        }
			
		return view;
	}

    /**
     * type is 0 when the row's flag was "0" and 1 otherwise, as chosen in SubscribeClickListener;
     * the request runs on AppConfig.executor with the current epoch milliseconds as time.
     */
    void sendSubscribeRequest(int type, String id, int pos){
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();

        task = new RequestTask(context, false, 0);
        task.setCallback(new SubscribeCallback(this, type, msg, bundle, pos));
        task.executeOnExecutor(AppConfig.executor, "api=phoneSubscribeService_subscribe", "type=" + type, "id=" + id,
                "time=" + System.currentTimeMillis(), "token=" + ApiUrls.getToken(context), "version=" + 1);
    }

	static class CategoryViewHolder {
        ImageView preview;
		TextView title;
        TextView subscribeButton;
	}
}
