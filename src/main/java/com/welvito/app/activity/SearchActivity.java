/*
 * Search screen that sends a keyword to the search service page by page and shows the records in a
 * pull-to-refresh list, with a hot-word grid shown before results arrive. search checks the text
 * and starts a RequestTask that calls back into this activity. The callbacks only change
 * pageIndex, resultList and statusText, then post a message code to handler, which does the
 * drawing. The keyboard search action, the right title button and a pull down restart at page 1. A
 * pull up asks for the next page with loadingMore set so the records are appended.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.ToastTool;

import com.welvito.app.R;
import com.welvito.app.adapter.HotAdapter;
import com.welvito.app.adapter.RecommendAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener, ResultCallback<ResultData> {

	/**
	 * Message codes posted to handler; each callback picks one by outcome, and the handler decides
	 * what each one draws.
	 */
	private final static int MSG_SHOW_RESULTS = 1;
	protected final static int MSG_NO_MORE = 0;
	protected final static int MSG_SEARCH_EMPTY = 2;
	private final static int MSG_HIDE_HOT = 3;
	private final static int MSG_SHOW_STATUS = 4;
	private final static int MSG_HOT_LOADED = 5;
	private HotAdapter hotAdapter;
	String statusText;
	RecommendAdapter resultAdapter;
	ArrayList<HashMap<String, Object>> resultList = new ArrayList<HashMap<String, Object>>();
	// 热搜的项目列表
	ArrayList<HashMap<String, Object>> hotList = new ArrayList<HashMap<String, Object>>();
	PullToRefreshListView searchListView;
	private RelativeLayout hotWordLayout;
	private RelativeLayout hotResultLayout;
	private View headerView;
	TextView emptyText;
	EditText searchEdit;
	private PullToRefreshGridView hotGridView;
	private Button leftButton;
	private Button rightButton;
	private RequestTask hotKeysTask;
	/**
	 * 1-based page number sent with each request; a pull up raises it and the error callbacks
	 * lower it again.
	 */
	private int pageIndex = 1;
	/**
	 * Set in onSuccess from the value returned by getMaxPage, but only when that value is
	 * non-empty.
	 */
	public int totalPages;
	private RequestTask searchTask;
	/**
	 * True while the pending request is for a further page, so onSuccess appends instead of
	 * replacing and the error callbacks roll pageIndex back.
	 */
	private boolean loadingMore;
	ResultData responseData;
	String keyword;
	boolean searchFinished;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_search);
		initViews();
		bindListeners();
	}

	/**
	 * Created as a field initializer, so it exists before onCreate and can be handed to
	 * RecommendAdapter in refreshList.
	 */
	public Handler handler = new SearchMessageHandler(this);

	/**
	 * The first call creates the adapter and attaches it to the grid; later calls reuse it and
	 * hand it the list again.
	 */
	protected void refreshHotList() {
		if (hotAdapter == null) {
			hotAdapter = new HotAdapter(this);
			hotAdapter.setItems(hotList);
			hotGridView.setAdapter(hotAdapter);
			return;
		}
		hotAdapter.setItems(hotList);
		hotAdapter.notifyDataSetChanged();
	}

	private void loadHotKeys() {
		// Hot words use their own task with a SearchHotKeysCallback, separate from searchTask, so
		// each request keeps its own callback.
		hotKeysTask = new RequestTask(getApplicationContext(), false, 0);
		hotKeysTask.clearLoadingDialog();
		hotKeysTask.setCallback(new SearchHotKeysCallback(this));
		hotKeysTask.executeOnExecutor(AppConfig.executor, "get_hot_keys");
	}

	/**
	 * Uses the views found by initViews, so it must run after it, as onCreate does.
	 */
	private void bindListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(this);
		searchEdit.addTextChangedListener(textWatcher);
		hotGridView.setOnItemClickListener(new HotWordClickListener(this));
		searchListView.setOnItemClickListener(new ProjectItemClickListener(this));
		searchListView.setOnRefreshListener(new PullRefreshListener(searchListView));
			
	}

	private TextWatcher textWatcher = new SearchTextWatcher(this);

	private void initViews() {
		searchListView = (PullToRefreshListView) findViewById(R.id.listview_search_result);
		hotGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		emptyText = (TextView) findViewById(R.id.result_null);
		hotWordLayout = (RelativeLayout) findViewById(R.id.layout_hotword);
		hotResultLayout = (RelativeLayout) findViewById(R.id.layout_hotresult);
		searchEdit = (EditText) findViewById(R.id.title_center);
		leftButton = (Button) findViewById(R.id.title_left);
		rightButton = (Button) findViewById(R.id.title_right);
		// INVISIBLE hides the result layout but keeps its space, so only the hot-word layout shows
		// until results arrive.
		hotResultLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A null or empty list only sets the empty view and ends the pull. The hot-word and result
	 * layouts keep their current visibility.
	 */
	void refreshList(ArrayList<HashMap<String, Object>> resultList) {
		// The parameter hides the field of the same name, so the list shown is whatever the caller
		// passes in.
		if(resultList==null||resultList.size()==0){
			searchListView.setEmptyView(emptyText);
			searchListView.onRefreshComplete();
			return;
		}
		hotWordLayout.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		hotResultLayout.setVisibility(View.VISIBLE);
		// Built once with handler so its rows can post messages back here; later refreshes swap
		// the items and notify.
		if (resultAdapter == null) {
			resultAdapter = new RecommendAdapter(this, resultList, false, handler);
			searchListView.setAdapter(resultAdapter);
		} else {
			resultAdapter.setItems(resultList);
			resultAdapter.notifyDataSetChanged();
		}
		searchListView.onRefreshComplete();
	}

	private boolean containsChinese(String string) {
		// Matches any single character from U+4E00 to U+9FA5, so one such character anywhere in
		// the string makes the result true.
		String regEx = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(string);
		if (m.find()) {
			return true;
		}
		return false;
	}

	/**
	 * 向服务器请求搜索结果
	 */
	void search(String search) {

		try {
			// A blank or all-space keyword only shows a toast and sends nothing.
			if (search.trim().equals("") || search.trim() == null) {
				ToastTool.makeTextFromResource(this, R.string.search_edit_word, 1000).display();
			} else {
				// The limit counts UTF-8 bytes, not characters: 30 characters of three bytes each
				// give 90 and pass, while 31 give 93 and are rejected.
				if (search.getBytes("utf-8").length > 90) {
					ToastTool.makeTextFromResource(this, R.string.search_tolong, 1000).display();
				} else {
					// The soft keyboard is hidden before the request starts, through the window of
					// the view that has focus.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					searchTask = new RequestTask(getApplicationContext(), false, 0);
					searchTask.clearLoadingDialog();
					// The request carries the keyword, the current page, the current time, version
					// 1 and the stored token as name=value strings.
					searchTask.setCompressed(true);
					searchTask.executeOnExecutor(AppConfig.executor, "api=phoneSearchService_search",
							"keyword=" + search, "page=" + String.valueOf(pageIndex),"time=" + System.currentTimeMillis(), "version=1","token="+ApiUrls.getToken(this));
					searchTask.setCallback(this);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	void setSearchFinished(boolean finished) {
		searchFinished = finished;
	}

	/**
	 * true hides the hot-word layout and shows the result layout; false does the reverse.
	 */
	private void setHotViewVisible(boolean visible) {
		if (visible) {
			hotWordLayout.setVisibility(View.GONE);
			hotResultLayout.setVisibility(View.VISIBLE);
		} else {
			hotWordLayout.setVisibility(View.VISIBLE);
			hotResultLayout.setVisibility(View.GONE);
		}
	}

	
	@Override
	public void onSuccess(ResultData resultData) {
		if(resultData.getMaxPage()!=null&&resultData.getMaxPage().length()>0)
		totalPages=Integer.valueOf(resultData.getMaxPage());
		// A fresh search replaces the list with the returned records, while a load more appends
		// them, so 10 shown plus 10 from page 2 give 20.
		if (!loadingMore) {
			if (resultList != null)
				resultList.clear();
			resultList = resultData.getRecords();
		} else {
				resultList.addAll(resultData.getRecords());
		}
		// Drawing is left to the handler through MSG_SHOW_RESULTS.
		handler.sendEmptyMessage(MSG_SHOW_RESULTS);
		
	}

	@Override
	public void onUpdate(ResultData resultData) {
		statusText = resultData.getMessage();
		// A failed load more steps pageIndex back, never below 1, so the next pull up asks for the
		// same page: page 3 fails, pageIndex returns to 2, and the next pull up requests 3 again.
		if (loadingMore) {
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
		handler.sendEmptyMessageDelayed(MSG_SHOW_STATUS, 20);
	}

	@Override
	public void onFailure(ResultData resultData) {
		statusText = resultData.getMessage();
		if (loadingMore) {
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
		// A failed load-more posts MSG_NO_MORE. A failed fresh search posts MSG_SHOW_STATUS.
		if (loadingMore) {
			handler.sendEmptyMessageDelayed(MSG_NO_MORE, 20);
		} else {
			handler.sendEmptyMessageDelayed(MSG_SHOW_STATUS, 20);
		}
	}

	@Override
	public void onNoNetwork() {
		if (loadingMore) {
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
		handler.sendEmptyMessageDelayed(MSG_SHOW_STATUS, 20);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action runs a search; the trimmed text is kept in keyword for
		// later pulls.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			keyword = v.getText().toString().trim();
			pageIndex = 1;
			loadingMore = false;
			search(keyword);
		}
		// Returning false leaves the action to the default handling as well.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// Like the keyboard's search: page 1, replacing the previous results.
			pageIndex = 1;
			loadingMore = false;
			// The raw box text is searched here and keyword is left as it was, so later pulls keep
			// using the keyword set by the keyboard action.
			search(searchEdit.getText().toString());
			break;
		default:
			break;
		}

	}
	
	/**
	 * Handles both pull directions on the result list: a pull down restarts at page 1 with the
	 * stored keyword, and a pull up loads the next page.
	 */
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
		private PullToRefreshListView listView;

		public PullRefreshListener(PullToRefreshListView listView) {
			this.listView = listView;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(SearchActivity.this, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// 显示最后更新的时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			pageIndex = 1;
			loadingMore = false;
			search(keyword);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// On the last page no request is sent, and MSG_NO_MORE is posted instead.
			if (pageIndex == totalPages)
				handler.sendEmptyMessageDelayed(MSG_NO_MORE, 20);
			else {
				// With totalPages 3 and page 2 shown, pageIndex becomes 3 and loadingMore makes
				// onSuccess append the new records.
				pageIndex++;
				loadingMore = true;
				search(keyword);
			}
		}

	}

}
