/*
 * Shows the user's subscribed projects in a paged pull-to-refresh list and, when toggled, a grid
 * of industries to tick for subscribing or unsubscribing. Search requests use this fragment as
 * callback; handleSearchResult replaces or extends dataList and posts MSG_REFRESH_LIST to
 * SubscribeHandler, which rebuilds the list adapter. The grid is filled by loadIndustries through
 * FocusListCallback, and FocusItemClickListener flips the flags on focusItems. Confirm sends
 * ticked and unticked ids as two SubscribeTask runs, and a success makes the handler reload the
 * search. findViews must run before bindListeners or any load, since both use the view fields.
 */
package com.welvito.app.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppUtils;
import cn.welrefen.login.lib.utils.PreferenceHelper;
import cn.welrefen.login.lib.utils.TaskExecutor;

import com.welvito.app.R;
import com.welvito.app.activity.ProjectDetailsActivity;
import com.welvito.app.adapter.ColumnAdapter;
import com.welvito.app.adapter.RecommendAdapter;
import com.welvito.app.bean.FocusItem;
import com.welvito.app.widget.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * @description 我的订阅列表类
 */
public class SubscribeFragment extends Fragment implements OnClickListener,
		ResultCallback {
	/**
	 * Codes handled by SubscribeHandler, which also switches on 256 to 260, so a new code here
	 * must not reuse those values.
	 */
	protected static final int MSG_NO_MORE = 0;
	protected static final int MSG_REFRESH_LIST = 1;
	protected static final int MSG_STOP_REFRESH = 4;
	protected static final int MSG_RELOAD = 7;
	PullToRefreshListView listView;
	Activity activity;
	/**
	 * 1-based page sent as the page parameter; raised before a pull-up request and lowered again
	 * by the error paths when that request fails, never below 1.
	 */
	public int currentPage = 1;
	/**
	 * Set from maxPage on each successful search; pull-up sends no request once currentPage equals
	 * it.
	 */
	public int totalPages;
	/**
	 * Decides whether arriving results replace dataList (false) or are appended (true), and which
	 * message the error paths post.
	 */
	private boolean isLoadingMore;
	private MyGridView gridView;
	private Button confirmButton;
	private ViewGroup rootView;
	private RequestTask searchTask;
	private ImageButton toggleButton;
	PullToRefreshScrollView scrollView;
	RequestTask industryTask;
	private ColumnAdapter columnAdapter;
	private RecommendAdapter subscribeAdapter;
	ObjectMapper jsonMapper = new ObjectMapper();
	/**
	 * Rows of the subscribed list, each a map whose id opens the details screen and whose
	 * scoreLove the handler sets; a page 1 load may swap in the response's own list object.
	 */
	public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * FocusListCallback replaces this object on each industry load, so no other code should keep a
	 * reference to an older list.
	 */
	public ArrayList<FocusItem> focusItems = new ArrayList<FocusItem>();

	/**
	 * Built on the thread that creates the fragment; SubscribeTask posts to it from a worker
	 * thread so its UI work runs on this handler's thread.
	 */
	public Handler handler = new SubscribeHandler(this);

	private boolean hasLoaded = false; // 只加载一次
	private boolean showListMode = true; // true 为现实列表模式（默认），false为显示新增栏目

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		this.activity = null;
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused fragment may still hold the earlier root, whose children are dropped before a
		// fresh layout replaces it.
		if (rootView != null) {
			rootView.removeAllViewsInLayout();
		}
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_layout_main,
				container, false);

		return rootView;
	}

	@Override
	public void onSuccess(Object result) {
		// Only the search request uses this fragment as callback, so every result here is a page
		// of subscribed projects; industry results go to FocusListCallback.
		handleSearchResult((ResultData) result);
	}

	@Override
	public void onFailure(Object msg) {
		handleLoadFailure((ResultData) msg);

	}

	@Override
	public void onUpdate(Object values) {
		// An update from the search request is handled as a failed load.
		handleLoadError((ResultData) values);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the view is attached, so an early hint cannot touch a null
		// listView; hasLoaded keeps this first refresh to once.
		if (isVisible() && isVisibleToUser) {
			if (!hasLoaded) {
				refreshList();
				hasLoaded = true;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void refreshList() {
		listView.setRefreshing(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findViews first, then bindListeners, then the first search, because the listeners and
		// the search results both use the view fields.
		findViews();
		bindListeners();
		loadSearchResults();

		// showListMode lives on the fragment, so a recreated view reopens whichever panel was
		// shown last.
		if (showListMode) {
			scrollView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			scrollView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * @method 获取所有行业信息列表
	 */
	void loadIndustries() {

		industryTask = new RequestTask(activity, false, 0);
		industryTask.setCallback(new FocusListCallback(this));
		industryTask.clearLoadingDialog();

		// The industry request reads its token through ApiUrls.getToken, while the search reads it
		// from preferences.
		industryTask.executeOnExecutor(AppConfig.executor,
				"api=phoneSubscribeService_subscribeindustry", "time="
						+ System.currentTimeMillis(), "token="
						+ ApiUrls.getToken(activity), "version=" + 1);
	}

	/**
	 * @method 设置最近订阅列表
	 */
	protected void updateSubscribeList() {
		// The adapter is built once and then given the current dataList, which after a page 1 load
		// may be a different list object.
		if (subscribeAdapter == null) {
			subscribeAdapter = new RecommendAdapter(activity, dataList, false,
					handler);
			listView.setAdapter(subscribeAdapter);
		} else {
			subscribeAdapter.setItems(dataList);
			subscribeAdapter.notifyDataSetChanged();
		}
		// Ends the indicator for both pull-down and pull-up loads.
		listView.onRefreshComplete();
	}

	/**
	 * @method 设置栏目列表
	 */
	protected void updateColumnList() {
		// Same build-once pattern for the grid; setItems runs on both paths since focusItems is a
		// new object after each load.
		if (columnAdapter == null) {
			columnAdapter = new ColumnAdapter(activity);
			columnAdapter.setItems(focusItems);
			gridView.setAdapter(columnAdapter);
		} else {
			columnAdapter.setItems(focusItems);
			columnAdapter.notifyDataSetChanged();
		}
		scrollView.onRefreshComplete();
	}

	@Override
	public void onResume() {
		// While the industry panel is open the toggle stays hidden; confirm makes it visible
		// again.
		if (showListMode) {
			toggleButton.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	public void loadSearchResults() {
		searchTask = new RequestTask(activity, false, 0);
		searchTask.setCallback(this);

		// page is the 1-based currentPage; the stored token falls back to an empty string when
		// absent.
		searchTask.executeOnExecutor(AppConfig.executor,
				"api=phoneSubscribeService_subscribeSearch", "page="
						+ String.valueOf(currentPage), "token="
						+ PreferenceHelper.getString(activity, "token", ""),
				"time=" + System.currentTimeMillis(), "version=" + 1);
	}

	/**
	 * Pull-down reloads page 1 and replaces the list; pull-up asks for the next page and appends,
	 * unless the last page is already shown.
	 */
	class ListRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(
					activity.getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_SHOW_TIME);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					activity.getResources().getString(
							R.string.recently_update)
							+ label);

			// Clearing isLoadingMore makes handleSearchResult replace dataList rather than append.
			currentPage = 1;
			isLoadingMore = false;
			loadSearchResults();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With totalPages 3 and currentPage 3 no request goes out and the no-more message ends
			// the indicator after 500 ms; with totalPages 0 from an empty maxPage, page 1 never
			// equals it, so a request is still sent.
			if (currentPage == totalPages) {
				handler.sendEmptyMessageDelayed(MSG_NO_MORE, 500L);
			} else {
				isLoadingMore = true;
				// Raised before the request so the page parameter names the new page; the error
				// paths step it back.
				currentPage++;
				loadSearchResults();

			}
		}
	};

	class OpenDetailListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(activity, ProjectDetailsActivity.class);
			// Positions are shifted by one: position 1 opens dataList index 0, and its id value
			// goes to the details screen as a string extra named id.
			intent.putExtra("id", dataList.get(position - 1).get("id")
					.toString());
			startActivity(intent);
		}
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new OpenDetailListener());
		listView.setOnRefreshListener(new ListRefreshListener());
		// The grid listener only flips flags on focusItems; nothing is sent until confirm reads
		// them.
		gridView.setOnItemClickListener(new FocusItemClickListener(this));

		scrollView.setOnRefreshListener(new ScrollRefreshListener(this));
		// Both buttons go to onClick, which switches on the view id.
		confirmButton.setOnClickListener(this);
		toggleButton.setOnClickListener(this);
	}

	private void findViews() {
		toggleButton = (ImageButton) rootView
				.findViewById(R.id.alert_window_imagebtn);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_listview);
		gridView = (MyGridView) rootView.findViewById(R.id.pull_refresh_grid);
		scrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.pull_refresh_scroll);
		confirmButton = (Button) rootView.findViewById(R.id.btnOk);
	}

	/**
	 * @method 提交0 为订阅，1 为退订
	 */
	void submitSubscription(int type, String targetId) {
		// Runs off the main thread; the outcome comes back through handler as code 257 or 256.
		TaskExecutor.getInstance().execute(new SubscribeTask(this, type, targetId));
	}

	public void handleSearchResult(ResultData result) {
		// The page count arrives in the maxPage field. "" gives 0 and "3" gives 3; non-numeric
		// text throws NumberFormatException.
		totalPages = Integer
				.valueOf(result.getMaxPage().length() > 0 ? result
						.getMaxPage() : "0");
		// A first or pull-down load takes the response's records as dataList, or empties it when
		// records is null; a pull-up appends, and an empty page shows the no-more toast instead.
		if (!isLoadingMore) {

			ArrayList<HashMap<String, Object>> records = result
					.getRecords();

			if (records != null) {
				dataList = records;
			} else {
				dataList.clear();
			}
			handler.sendEmptyMessage(MSG_REFRESH_LIST);
		} else {
			if (result.getRecords() != null && result.getRecords().size() > 0) {
				dataList.addAll(result.getRecords());
				handler.sendEmptyMessage(MSG_REFRESH_LIST);
			} else {
				handler.sendEmptyMessageDelayed(MSG_NO_MORE, 500L);
			}
		}
	}

	/**
	 * Called from onUpdate. A failed pull-up steps currentPage back, say 3 to 2, so the next
	 * pull-up asks for the same page again.
	 */
	public void handleLoadError(ResultData result) {
		if (isLoadingMore && currentPage > 1) {
			currentPage--;
		}
		// A failed pull-up ends with the no-more toast after 500 ms; other loads only stop the
		// indicator after 20 ms.
		if (isLoadingMore) {
			handler.sendEmptyMessageDelayed(MSG_NO_MORE, 500L);
			return;
		} else {
			handler.sendEmptyMessageDelayed(MSG_STOP_REFRESH, 20L);
			return;
		}
	}

	/**
	 * Same page rollback as handleLoadError, but every case only stops the indicator.
	 */
	public void handleLoadFailure(ResultData result) {
		if (isLoadingMore && currentPage > 1) {
			currentPage--;
		}
		handler.sendEmptyMessageDelayed(MSG_STOP_REFRESH, 20L);
	}

	@Override
	public void onNoNetwork() {
		// No network rolls back a pull-up page the same way and stops the indicator.
		if (isLoadingMore && currentPage > 1) {
			currentPage--;
		}
		handler.sendEmptyMessageDelayed(MSG_STOP_REFRESH, 20L);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.alert_window_imagebtn:
			// The panel opens only when checkLoginOrRedirect returns false; focusItems is emptied
			// first, so if the reload fails confirm finds no items and sends nothing.
			if (!AppUtils.checkLoginOrRedirect(activity)) {
				focusItems.clear();
				loadIndustries();
				showListMode = false;
				toggleButton.setVisibility(View.INVISIBLE);
				scrollView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

			break;

		case R.id.btnOk:
			// 请求更新列表
			showListMode = true;
			toggleButton.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			StringBuilder saveBuffer = new StringBuilder();
			StringBuilder cancelBuffer = new StringBuilder();
			// Each grid item lands in one buffer: ticked ids go to the subscribe request, all
			// others to the unsubscribe request.
			for (int i = 0; i < focusItems.size(); i++) {
				if (focusItems.get(i).isSelected()) {
					saveBuffer.append(focusItems.get(i).getId()).append("_");
				} else {
					cancelBuffer.append(focusItems.get(i).getId()).append("_");
				}
			}
			// The trailing underscore is cut, so ids 4 and 9 give "4_9"; an empty buffer sends no
			// request.
			if (saveBuffer.length() > 0) {
				submitSubscription(
						0,
						saveBuffer.toString().substring(0,
								saveBuffer.length() - 1));
			}
			if (cancelBuffer.length() > 0) {
				submitSubscription(
						1,
						cancelBuffer.toString().substring(0,
								cancelBuffer.length() - 1));
			}
			break;
		default:
			break;
		}

	}

}
