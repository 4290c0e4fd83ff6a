/*
 * Binds recommended item maps to cards with a sized preview image, title, introduction, up to
 * three category tags and two action buttons, and sends score and delete requests for them. The
 * editMode flag fixed in the constructor switches the buttons: normally they show comment and
 * praise counts, and in edit mode they become modify and delete. RecommendCommentClickListener and
 * RecommendPraiseClickListener read editMode and context from this adapter and call
 * sendScoreRequest or sendDeleteRequest. The callbacks of those requests post results to the
 * Handler given here. Card size is derived from the screen width once, at construction.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welrefen.login.lib.ImageApplication;
import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.AppUtils;

import com.welvito.app.R;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐的适配器
 */
public class RecommendAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> items;
	Handler handler;
	/**
	 * Set only in the constructor, so an adapter instance stays in either normal or edit mode; the
	 * click listeners branch on it as well.
	 */
	boolean editMode;
    /**
     * Preview width in pixels, three sevenths of the screen width.
     */
    private int itemWidth;
    private int margin;
    Context context;
	private LayoutInflater inflater;
	private RequestTask task;
	/**
	 * A single LayoutParams instance, built once, is applied to every preview image.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	public RecommendAdapter(Context context, List<HashMap<String, Object>> items, boolean editMode, Handler handler) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.items = items;
		this.editMode = editMode;

        // Integer arithmetic: on a 1080 px screen, 1080 * 3 = 3240 and 3240 / 7 = 462 px wide. The
        // height below is 462 * 3 / 4 = 346 px, giving a 4:3 box.
        itemWidth = AppUtils.getScreenWidth(this.context) * 3 / 7;
        // Five density-independent pixels, converted once and used as the margin on all four
        // sides.
        margin = AppUtils.dpToPx(this.context, 5.0F);

        layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth * 3/4);
        layoutParams.setMargins(margin, margin, margin, margin);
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

	public View getView(int i, View view, ViewGroup viewGroup) {
		RecommendViewHolder holder;
		if(view == null) {
			view = inflater.inflate(R.layout.layout_item_recmmend, null);
			holder = new RecommendViewHolder();
			holder.preview = (ImageView) view.findViewById(R.id.ivPreview);
			holder.commentNum = (TextView) view.findViewById(R.id.tvCommentNum);
			holder.title = (TextView) view.findViewById(R.id.tvTitle);
			holder.introduction = (TextView) view.findViewById(R.id.tvIntroduction);
			holder.enjoyNum = (TextView) view.findViewById(R.id.tvEnjoyNum);
            holder.itemOne = (TextView) view.findViewById(R.id.tvItemOne);
            holder.itemTwo = (TextView) view.findViewById(R.id.tvItemTwo);
            holder.itemThree = (TextView) view.findViewById(R.id.tvItemThree);
            holder.categoryLayout = (LinearLayout) view.findViewById(R.id.llCategory);
			view.setTag(holder);
		}else {
			holder = (RecommendViewHolder) view.getTag();			
		}
		HashMap<String, Object> news = getItemMap(i);

        holder.preview.setLayoutParams(layoutParams);

        if(news.get("pic") != null) {
            ImageApplication.imageLoader.displayImage(news.get("pic").toString(), holder.preview, ImageApplication.defaultOptions);
        }else{
            // Cancelling first keeps an image still loading for the view's earlier row from
            // replacing the placeholder.
            ImageApplication.imageLoader.cancelDisplayTask(holder.preview);
            holder.preview.setImageDrawable(null);
            holder.preview.setBackgroundResource(R.drawable.default_100);
        }

        // A missing title or content shows the no_value string rather than empty text.
        holder.title.setText(news.get("title") != null ? news.get("title").toString() : context.getResources().getString(R.string.no_value));
        holder.introduction.setText(news.get("content") != null ? news.get("content").toString() : context.getResources().getString(R.string.no_value));

        // When the map has no id, an empty id is still handed to both click listeners.
        String id = "";
        if(news.get("id") != null){
            id = news.get("id").toString();
        }
        // In edit mode the two count views are reused as modify and delete buttons, with their
        // icons removed and the category row hidden.
        if(editMode){
            holder.categoryLayout.setVisibility(View.GONE);
            holder.commentNum.setText(R.string.modify);
            holder.commentNum.setCompoundDrawables(null, null, null, null);
            holder.commentNum.setBackgroundResource(R.drawable.shape_corner_modify_press);
            holder.enjoyNum.setText(R.string.delete);
            holder.enjoyNum.setCompoundDrawables(null, null, null, null);
            holder.enjoyNum.setBackgroundResource(R.drawable.shape_corner_delete_press);
        }else{
            // 复用的视图可能隐藏过分类标签
            holder.itemOne.setVisibility(View.VISIBLE);
            holder.itemTwo.setVisibility(View.VISIBLE);
            holder.itemThree.setVisibility(View.VISIBLE);
            // One to three categories fill the tags in order and hide the unused ones; an empty
            // list or more than three hides all three tags. With a single category, a blank or
            // whitespace-only name hides that tag too, so [" "] shows no tags.
            if(news.get("category") != null){
                // The value under "category" must be a List, or this cast throws.
                List<?> category = (List<?>)news.get("category");
                if(category.size() == 1){
                    if(category.get(0).toString().trim().length() > 0){
                        holder.itemOne.setText(category.get(0).toString());
                    }else{
                        holder.itemOne.setVisibility(View.GONE);
                    }
                    holder.itemTwo.setVisibility(View.GONE);
                    holder.itemThree.setVisibility(View.GONE);
                }else if(category.size() == 2){
                    holder.itemOne.setText(category.get(0).toString());
                    holder.itemTwo.setText(category.get(1).toString());
                    holder.itemThree.setVisibility(View.GONE);
                }else if(category.size() == 3){
                    holder.itemOne.setText(category.get(0).toString());
                    holder.itemTwo.setText(category.get(1).toString());
                    holder.itemThree.setText(category.get(2).toString());
                }else{
                    holder.itemOne.setVisibility(View.GONE);
                    holder.itemTwo.setVisibility(View.GONE);
                    holder.itemThree.setVisibility(View.GONE);
                }
            }else{
                holder.itemOne.setVisibility(View.GONE);
                holder.itemTwo.setVisibility(View.GONE);
                holder.itemThree.setVisibility(View.GONE);
            }
            // Missing counts are shown as "0".
            holder.commentNum.setText(news.get("commentnum") != null ? news.get("commentnum").toString() : "0");
            holder.enjoyNum.setText(news.get("praisenum") != null ? news.get("praisenum").toString() : "0");

            // Only the strings "true" or "True" count as liked, so a Boolean stored in the map
            // draws the unselected icon.
            if(news.get("scoreLove") != null && (news.get("scoreLove").equals("true") || news.get("scoreLove").equals("True"))){
                holder.enjoyNum.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.action_collection_select), null, null, null);
            }else{
                holder.enjoyNum.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.action_collection_unselect), null, null, null);
            }
        }
        // Listeners are replaced on each bind, so a recycled card acts on its current row's id and
        // position.
        holder.commentNum.setOnClickListener(new RecommendCommentClickListener(this, id));
        holder.enjoyNum.setOnClickListener(new RecommendPraiseClickListener(this, id, i));
		return view;
	}

	/**
	 * The score, "16" or "17" as chosen by RecommendPraiseClickListener, is sent as the itemId
	 * parameter; RecommendScoreCallback uses it to pick the message it posts.
	 */
	void sendScoreRequest(String id, int pos, String score){
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();

		task = new RequestTask(context, false, 2);
		task.setCallback(new RecommendScoreCallback(this, score, msg, bundle, pos));
		task.executeOnExecutor(AppConfig.executor, "api=phoneService_score", "itemId=" + score, "id=" + id,
				"time=" + System.currentTimeMillis(), "token=" + ApiUrls.getToken(context), "version=" + 1);
	}

    /**
     * The result goes to DeleteResultCallback together with the row position.
     */
    void sendDeleteRequest(String id, int pos){
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();

        task = new RequestTask(context, false, 1);
        task.setCallback(new DeleteResultCallback(this, msg, bundle, pos));
        // The cid parameter is the same for every delete; only id varies by row.
        task.executeOnExecutor(AppConfig.executor, "api=phoneService_delete", "cid=" + 75, "id=" + id,
                "time=" + System.currentTimeMillis(), "token=" + ApiUrls.getToken(context), "version=" + 1);
    }

	static class RecommendViewHolder {
        ImageView preview;
		TextView title;
		TextView introduction;
		TextView commentNum;
		TextView enjoyNum;
        TextView itemOne;
        TextView itemTwo;
        TextView itemThree;
        LinearLayout categoryLayout;
	}
}
