/*
 * Shows the category tab, which has a two-image recommendation banner above a pull-to-refresh list
 * of the user's subscribed industries. onCreate starts two independent requests on
 * AppConfig.executor. The recommend result goes to a CategoryBannerCallback. The subscribe result
 * comes back to this activity's ResultCallback methods, which replace items and rebuild or refresh
 * the adapter. Pulling down repeats both requests, and every subscribe outcome ends the refresh
 * indicator. Tapping a banner image opens ProjectDetailsActivity with an id taken from topItems,
 * and the right title button opens SearchActivity.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvito.app.R;
import com.welvito.app.adapter.CategoryAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类主界面
 */
public class CategoryActivity extends Activity implements View.OnClickListener,ResultCallback<ResultData> {
	private Button leftButton,rightButton;
	private TextView titleCenterView;
	TextView firstTitleView,secondTitleView;
	ImageView firstImageView,secondImageView;
	LinearLayout recommendLayout;
	private PullToRefreshListView listView;
	private CategoryAdapter adapter;
	/**
	 * Records of the subscribe request shown by the list. onSuccess can swap this reference for
	 * the returned list, so updateAdapter passes it to the adapter again on every refresh.
	 */
	List<HashMap<String, Object>> items=new ArrayList<HashMap<String,Object>>();
	/**
	 * Banner records read by the image clicks: index 0 backs the first image and index 1 the
	 * second.
	 */
	ArrayList<HashMap<String, Object>> topItems=new ArrayList<HashMap<String,Object>>();
	int count=0;
	int selectedPosition;
	private RequestTask recommendTask,subscribeTask;
	/**
	 * Given to CategoryAdapter when the adapter is first built.
	 */
	private Handler handler=new CategoryHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_category);
		initViews();
		// Both loads run only after initViews, because their callbacks use listView and the
		// adapter.
		loadRecommend();
		loadSubscribe();
	}

	/**
	 * 初始化布局中的View
	 */
	private void initViews() {
		recommendLayout=(LinearLayout)findViewById(R.id.llRecommend);
		listView=(PullToRefreshListView)findViewById(R.id.pull_refresh_listview);
		leftButton = (Button)findViewById(R.id.title_left);
		leftButton.setBackgroundResource(R.drawable.btn_add);
		leftButton.setOnClickListener(this);
		rightButton=(Button)findViewById(R.id.title_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		titleCenterView = (TextView)findViewById(R.id.title_center);
		titleCenterView.setText(R.string.tab_category);
		firstTitleView=(TextView)findViewById(R.id.tvFirstTitle);
		secondTitleView=(TextView)findViewById(R.id.tvSecondTitle);
		
		firstImageView=(ImageView)findViewById(R.id.ivFirst);
		secondImageView=(ImageView)findViewById(R.id.ivSecond);
		// Each banner image is 46% of the screen width with a 16:9 height. For example, a 1080 px
		// screen gives w = 1080*46/100 = 496 and a height of 496*9/16 = 279. Both images share
		// this one LayoutParams object, with 5 dp margins left and right.
		int w=AppUtils.getScreenWidth(this)*46/100;
		int margin=AppUtils.dpToPx(this, 5);
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(w, w*9/16);   
		lParams.setMargins(margin, 0, margin, 0);
		lParams.addRule(RelativeLayout.RIGHT_OF);
		firstImageView.setLayoutParams(lParams);
		secondImageView.setLayoutParams(lParams);
		
		firstImageView.setOnClickListener(this);
		secondImageView.setOnClickListener(this);
		
		listView.setOnItemClickListener(new CategoryListClickListener(this));
		listView.setOnRefreshListener(new PullRefreshListener());
	}
	
	/**
	 * 加载推荐列表
	 */
	private void loadRecommend(){
		recommendTask = new RequestTask(this,false,0);
		recommendTask.setCallback(new CategoryBannerCallback(this));
		recommendTask.clearLoadingDialog();
		// Parameters are passed as "key=value" strings. The time value is the current epoch
		// milliseconds, so each call sends a fresh value.
		recommendTask.executeOnExecutor(AppConfig.executor,
				"api=phoneSearchService_recommend","time="+System.currentTimeMillis(),"token="+ApiUrls.getToken(this),"version=1");
			}
	
	/**
	 * 加载我订阅的项目列表
	 */
	private void loadSubscribe(){
		subscribeTask=new RequestTask(this,false,0);
		subscribeTask.setCallback(this);
		subscribeTask.clearLoadingDialog();
		// Same request shape as loadRecommend, but this activity is the callback, so the result
		// lands in onSuccess and the other ResultCallback methods.
		subscribeTask.executeOnExecutor(AppConfig.executor,
				"api=phoneSubscribeService_subscribeindustry","time="+System.currentTimeMillis(),"token="+ApiUrls.getToken(this),"version=1");
			}

	/**
	 * 更新列表数据
	 */
	protected void updateAdapter() {
		 // On the first call the adapter is created and attached to the list. Later calls hand
		 // over the current items reference and invalidate the data set.
		 if (adapter == null) {
			 adapter = new CategoryAdapter(this, items, handler);
			 listView.setAdapter(adapter);
		 } else {
			 adapter.setItems(items);
			 adapter.notifyDataSetInvalidated();
		 }
		 
		 // Runs after every rebuild, so a pull-down also ends here when the request succeeds.
		 listView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		// One intent is shared by all branches. Only branches that set a target class start an
		// activity.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.title_right:
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.ivFirst:
			intent.setClass(this, ProjectDetailsActivity.class);
			// The record's "id" value is passed on in its string form as the "id" extra.
			intent.putExtra("id", topItems.get(0).get("id").toString());
			startActivity(intent);
			break;
		case R.id.ivSecond:
			// A banner of one record leaves the second image empty: nothing to open.
			if (topItems.size()<2) {
				break;
			}
			intent.setClass(this, ProjectDetailsActivity.class);
			intent.putExtra("id", topItems.get(1).get("id").toString());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The label holds the date and time with abbreviated fields and is appended to the
            // recently_update string.
            String label = DateUtils.formatDateTime(getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.recently_update)+label);
            // Both the subscribe list and the banner are fetched again. Only the subscribe result
            // ends the pull indicator.
            loadSubscribe();
            loadRecommend();
        }

        /**
         * Pulling up triggers nothing, because this list is not paged.
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        	
        }
    }

	@Override
	public void onSuccess(ResultData data) {
		// The previous list is cleared before being replaced by the new records. Null or empty
		// records show a toast and the emptied list.
		items.clear();
		if (data.getRecords()!=null) {
			items=data.getRecords();
		}
		if (items==null||items.isEmpty()) {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
		updateAdapter();
	}

	/**
	 * The remaining outcomes only end the pull indicator, leaving items and the adapter as they
	 * were.
	 */
	@Override
	public void onUpdate(ResultData data) {
		
		listView.onRefreshComplete();
	}

	@Override
	public void onNoNetwork() {
		listView.onRefreshComplete();
	}

	@Override
	public void onFailure(ResultData data) {
		
		listView.onRefreshComplete();
	}

}
