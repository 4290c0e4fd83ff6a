/*
 * Shows a paged, pull-to-refresh list of projects, where the request and title depend on the
 * "index" extra. loadList builds the request from tabIndex, pageIndex and sortMode. The result
 * comes back through ResultCallback into handleSuccess, handleUpdate, handleFailure or
 * onNoNetwork, which adjust pageIndex, totalPages and items and post MSG_* codes to a
 * CommonListHandler. updateAdapter creates or refreshes the adapter. Pulling down and tapping a
 * sort label reload page 1 and replace items, while pulling up appends the next page until
 * pageIndex equals totalPages. Tapping a row opens ProjectDetailsActivity.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welrefen.login.lib.utils.ToastTool;

import com.welvito.app.R;
import com.welvito.app.adapter.RecommendAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公共项目列表界面
 * 参数：tabIndex 1：我点过的赞 2：我的评论 3：我发起的 4：行业
 */
public class CommonListActivity extends Activity implements View.OnClickListener,ResultCallback {

	/**
	 * Set to -1 when the "index" extra is missing.
	 */
	private int tabIndex;
	private String title;
	private String id;
	private Button leftButton;
	private TextView titleCenterView,emptyView;
	PullToRefreshListView listView;
	RecommendAdapter adapter;
	public int totalPages;
	/**
	 * True while an appended page is pending. It picks append over replace on success and allows
	 * the pageIndex step-back on failure.
	 */
	private boolean loadingMore=false;
	private RequestTask requestTask;
	public int pageIndex=1;
	/**
	 * Replaced as a whole by a first-page result and appended to by later pages. updateAdapter
	 * hands the current reference to the adapter.
	 */
	public ArrayList<HashMap<String, Object>> items=new ArrayList<HashMap<String,Object>>();

	private TextView timeSortView,hotSortView,commentSortView;
	private LinearLayout sortLayout;
	private String token;
	/**
	 * 0 is time, 1 is hot and 2 is comment, matching the three sort labels. It is sent only with
	 * tab 4.
	 */
	private int sortMode=0;//排序模式，默认按照时间排序，即0
	
	public Handler handler = new CommonListHandler(this);

	@Override
	public void onSuccess(Object data) {
		// The raw callback is cast to ResultData, so any other result type throws
		// ClassCastException.
		handleSuccess((ResultData) data);
	}

	@Override
	public void onUpdate(Object data) {
		handleUpdate((ResultData) data);
	}

	@Override
	public void onFailure(Object data) {
		handleFailure((ResultData) data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_enjoy);
		tabIndex=getIntent().getIntExtra("index", -1);
		title=getIntent().getStringExtra("title");
		id=getIntent().getStringExtra("id");
		initViews();
		// The first load asks for page 1 sorted by time.
		loadList(sortMode);
	}
	
	public void startRefreshing(){
		listView.setRefreshing(true);
	}

	/**
	 * 加载列表数据
	 */
	void loadList(int type){
		String[] params = null;
		if (tabIndex==1) {
			titleCenterView.setText(R.string.my_enjoy_item);
			params = new String[]{"api=phoneUserCenterService_myLikeProj","page="+String.valueOf(pageIndex),"time="+System.currentTimeMillis(),"token="+token,"version=1"};
		}else if (tabIndex==2) {
			titleCenterView.setText(R.string.my_comment_item);
			params = new String[]{"api=phoneUserCenterService_myCommentProj","page="+String.valueOf(pageIndex),"time="+System.currentTimeMillis(),"token="+token,"version=1"};
		}else if (tabIndex==3) {
			titleCenterView.setText(R.string.my_publish_item);
			params = new String[]{"api=phoneUserCenterService_myPublishProj","page="+String.valueOf(pageIndex),"time="+System.currentTimeMillis(),"token="+token,"version=1"};
		}else if (tabIndex==4) {
			titleCenterView.setText(title);
			params = new String[]{"api=phoneSearchService_categorylist","page="+String.valueOf(pageIndex),"time="+System.currentTimeMillis(),"industryId="+title,"type="+type,"token="+token,"version=1"};
		}
		// Each load uses a new RequestTask with this activity as its callback.
		requestTask = new RequestTask(this,false,0);
		requestTask.setCallback(this);
		requestTask.executeOnExecutor(AppConfig.executor,params);
	
	}
	
	

	/**
	 * 更新Adapter中的数据
	 */
	protected void updateAdapter() {
		if (adapter == null) {
			// Tab 3 builds the adapter with its flag set to true, and every other tab with false.
			if (tabIndex==3) {
				adapter = new RecommendAdapter(this, items, true, handler);
			} else {
				adapter = new RecommendAdapter(this, items, false, handler);
			}
			listView.setAdapter(adapter);
		} else {
			// handleSuccess may have replaced items with a new list, so the reference is passed
			// again before notifying.
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// The token is read once here, and every later load reuses it.
		token=ApiUrls.getToken(this);
		sortLayout=(LinearLayout)findViewById(R.id.llsort);
		timeSortView=(TextView)findViewById(R.id.tvTimeSort);
		hotSortView=(TextView)findViewById(R.id.tvHotSort);
		commentSortView=(TextView)findViewById(R.id.tvCommontSort);
		emptyView=(TextView)findViewById(R.id.empty_list_view);
		leftButton = (Button)findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleCenterView = (TextView)findViewById(R.id.title_center);
		listView = (PullToRefreshListView)findViewById(R.id.pull_refresh_listview);
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnRefreshListener(new PullRefreshListener());
		timeSortView.setOnClickListener(this);
	    hotSortView.setOnClickListener(this);
	    commentSortView.setOnClickListener(this);
	    
	    // Only the sort bar's visibility depends on the tab. Its click listeners are attached for
	    // every tab.
	    if (tabIndex==4) {//只有处理分类的时候才使用这个排序的显示模式
			sortLayout.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * What-codes posted to handler, which is created with a reference to this activity.
	 */
	protected static final int MSG_LOAD_END = 0;
	private static final int MSG_UPDATE = 1;
	private static final int MSG_LIST_REFRESHED = 3;
	protected static final int MSG_EMPTY = 4;
	protected static final int MSG_RETRY = 7;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// The chosen label turns to the main color and the other two to gray.
		case R.id.tvTimeSort:
			hotSortView.setTextColor(getResources().getColor(R.color.gray));
			commentSortView.setTextColor(getResources().getColor(R.color.gray));
			timeSortView.setTextColor(getResources().getColor(R.color.main));
			// Changing the sort refetches from page 1, replacing the list.
			sortMode=0;
			pageIndex=1;
			loadingMore=false;
			loadList(sortMode);
			break;
		case R.id.tvHotSort:
			hotSortView.setTextColor(getResources().getColor(R.color.main));
			commentSortView.setTextColor(getResources().getColor(R.color.gray));
			timeSortView.setTextColor(getResources().getColor(R.color.gray));
			sortMode=1;
			pageIndex=1;
			loadingMore=false;
			loadList(sortMode);
			break;
		case R.id.tvCommontSort:
			hotSortView.setTextColor(getResources().getColor(R.color.gray));
			commentSortView.setTextColor(getResources().getColor(R.color.main));
			timeSortView.setTextColor(getResources().getColor(R.color.gray));
			sortMode=2;
			pageIndex=1;
			loadingMore=false;
			loadList(sortMode);
			break;
			
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 下拉刷新事件
	 */
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.recently_update)+label);
            // Pulling down always restarts from page 1 with the current sort mode.
            pageIndex = 1;
			loadingMore=false;
			loadList(sortMode);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        	// For example, with totalPages 3, pageIndex 3 posts MSG_LOAD_END after 20 ms, while
        	// pageIndex 1 becomes 2 and that page is appended.
        	if (pageIndex==totalPages) {
				handler.sendEmptyMessageDelayed(MSG_LOAD_END, 20);
			}else {
				loadingMore=true;
				++pageIndex;
				loadList(sortMode);
			}
        }
    }
	
	/**
	 * 点击列表项
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent=new Intent(CommonListActivity.this,ProjectDetailsActivity.class);
			// position minus one indexes items, so position 1 opens items.get(0).
			intent.putExtra("id", items.get(position-1).get("id").toString());
			startActivity(intent);
		}
		
	}

	/**
	 * 加载成功
	 * @param resultData
	 */
	public void handleSuccess(ResultData resultData){
		// No records hides the list and shows the not_more_data text, whether the request was a
		// first page or an appended one.
		if (resultData.getRecords()==null||resultData.getRecords().isEmpty()) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(getResources().getString(R.string.not_more_data));
			listView.onRefreshComplete();
		}else {
			// For example, "4" gives 4 pages and "0" posts MSG_EMPTY. A non-numeric string throws
			// NumberFormatException.
			totalPages=Integer.valueOf(resultData.getMaxPage().length()>0?resultData.getMaxPage():"1");//获取总页数，如果返回空串，那么总页数为1即可
			if (totalPages==0) {
				handler.sendEmptyMessage(MSG_EMPTY);
			}else {
				if (!loadingMore) {
					// A first page replaces the list reference, and a next page is appended to the
					// existing one.
					items = resultData.getRecords();
					handler.sendEmptyMessage(MSG_UPDATE); 
				}else {
					items.addAll(resultData.getRecords());
					handler.sendEmptyMessage(MSG_UPDATE); 
				}
			}
		}
	}
	
	/**
	 * 加载失败
	 * @param resultData
	 */
	public void handleFailure(ResultData resultData){
		// Steps back the page that failed to load, for example from 3 to 2, but never below 1.
		if (loadingMore&&pageIndex>1) {
			--pageIndex;
		}
		// A failed next page posts MSG_LOAD_END, while a failed first page posts MSG_EMPTY.
		if (loadingMore) {
			handler.sendEmptyMessageDelayed(MSG_LOAD_END, 20);
		}else {
			handler.sendEmptyMessageDelayed(MSG_EMPTY, 20);
		}
		// Shows the text from getMessage for 1000 ms.
		ToastTool.makeText(CommonListActivity.this, resultData.getMessage(), 1000).display();
	}
	
	/**
	 * 更新数据
	 * @param resultData
	 */
	public void handleUpdate(ResultData resultData){
		// Handled like a failure: the page number is stepped back, a toast shows the server text,
		// and MSG_EMPTY is posted even for a next page.
		if (loadingMore&&pageIndex>1) {
			--pageIndex;
		}
		ToastTool.makeText(CommonListActivity.this, resultData.getMessage(), 1000).display();
		handler.sendEmptyMessageDelayed(MSG_EMPTY, 20);
	}

	
	@Override
	public void onNoNetwork() {
		// Unlike handleFailure, no toast is shown, and MSG_EMPTY is posted after 20 ms whether or
		// not a next page was pending.
		if (loadingMore&&pageIndex>1) {
			--pageIndex;
		}
		handler.sendEmptyMessageDelayed(MSG_EMPTY, 20);	
	}
}
