/*
 * Fetches the logged-in user's messages page by page with RequestTask and shows them in a
 * pull-to-refresh list, or shows a tappable login prompt when no token is stored. updateLoginView
 * and a pull-down both reset page to 1 and clear loadingMore before calling loadMessages; a
 * pull-up goes through loadNextPage, which raises page and sets loadingMore. The four
 * ResultCallback methods read page and loadingMore to decide whether to replace or append to
 * messages and whether to step page back. They then post a code to messageHandler instead of
 * touching the list directly. totalPages, taken from each non-empty response, limits how far
 * pull-up can advance.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.welrefen.login.lib.activity.UserLoginActivity;
import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;

import com.welvito.app.R;
import com.welvito.app.adapter.MessageAdapter2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the logged-in user's messages one page at a time. Results arrive through the
 * ResultCallback methods and are shown by posting codes to messageHandler: 1 refreshes the list,
 * MSG_NO_MORE, MSG_ERROR and MSG_NO_NETWORK handle the other outcomes.
 */
public class MessageActivity extends Activity implements View.OnClickListener, ResultCallback<ResultData> {

	/**
	 * Request code for the login screen; onActivityResult ignores it and rechecks the login state
	 * whatever result comes back.
	 */
	protected static final int REQUEST_LOGIN = 1;
	protected static final int MSG_NO_MORE = 2;

	private Button addButton;
	private Button searchButton;
	private TextView titleText;

	private TextView emptyText;

	PullToRefreshListView refreshListView;
	private MessageAdapter2 messageAdapter;

	private RequestTask loadTask;

	/**
	 * Set from getMaxPage on each non-empty response, and loadNextPage stops once page equals it;
	 * until then it is 0, which page never equals, so a pull-up still sends a request.
	 */
	private int totalPages;

	private String userToken;
	/**
	 * Replaced by the returned list on a page-1 load and appended to during load-more; showList
	 * hands it to the adapter.
	 */
	List<HashMap<String, Object>> messages = new ArrayList<HashMap<String, Object>>();

	/**
	 * 1-based page sent with each request; it is raised before a load-more and stepped back when
	 * that load returns nothing or fails, so it stays on the last page actually shown.
	 */
	private int page = 1;
	/**
	 * Only the two page-1 reload paths clear this, so after a pull-up it stays true and later
	 * results count as appends until the next refresh.
	 */
	private boolean loadingMore = false; // 加载更多中 ? true, 否则 false
	private static final int MSG_ERROR = 3;

	private static final int MSG_NO_NETWORK = 4;

	/**
	 * Built with a reference to this activity; the callbacks post codes to it rather than updating
	 * views themselves.
	 */
	public Handler messageHandler = new MessageHandler(MessageActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_layout_message);
		initViews();

	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so every return to this screen, including the first start,
		// reloads page 1 when a token exists.
		updateLoginView();
		super.onResume();
	}
	/**
	 * Called from onResume, from onActivityResult and by the tab host whenever this tab is
	 * selected. A token reloads the list from page 1; a null or empty token shows the login
	 * prompt, and tapping that prompt opens the login screen.
	 */
	void updateLoginView() {
		userToken = ApiUrls.getToken(MessageActivity.this);

		if (userToken != null && userToken.length() > 0) {

			emptyText.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);

			// Resetting paging before the load makes onSuccess replace messages instead of
			// appending to them.
			page = 1;
			loadingMore = false;
			loadMessages();

		} else {
			// emptyText doubles as the login prompt; its click listener opens the login screen.
			emptyText.setText(getResources().getString(R.string.usernotlogin));
			showEmptyState();
		}
	}

	private void initViews() {

		addButton = (Button) this.findViewById(R.id.title_left);
		addButton.setBackgroundResource(R.drawable.btn_add);
		addButton.setOnClickListener(this);

		searchButton = (Button) this.findViewById(R.id.title_right);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);

		titleText = (TextView) this.findViewById(R.id.title_center);
		titleText.setText(R.string.tab_msg);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		refreshListView.setOnRefreshListener(new RefreshListener());

		emptyText = (TextView) findViewById(R.id.empty_list_view);
		emptyText.setOnClickListener(this);
		refreshListView.setOnItemClickListener(new MessageItemClickListener(
				MessageActivity.this));

	}

	private void loadMessages() {

		// A new RequestTask is built for every load, and its outcome comes back through this
		// activity's ResultCallback methods.
		loadTask = new RequestTask(MessageActivity.this, false, 0);
		loadTask.setCallback(this);
		loadTask.clearLoadingDialog();

		// The request goes out as key=value strings on the shared AppConfig.executor; for example,
		// the second pull-up after a refresh sends page=3.
		loadTask.executeOnExecutor(AppConfig.executor,
				"api=phoneMessageService_list", "page=" + String.valueOf(page),
				"time=" + System.currentTimeMillis(), "token=" + userToken,
				"version=" + 1);

    }

	protected void showEmptyState() {
		emptyText.setVisibility(View.VISIBLE);
		refreshListView.setVisibility(View.GONE);
		// Ends any pull animation still running, because a pull may have started the load that led
		// here.
		refreshListView.onRefreshComplete();

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		default:
			break;
		// Reachable only while emptyText is visible, and only showEmptyState makes it visible.
		case R.id.empty_list_view:

			intent.setClass(MessageActivity.this, UserLoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN);
			break;

		// title_left also uses this listener but has no case here, so it falls to default and does
		// nothing.
		case R.id.title_right:
			intent.setClass(MessageActivity.this, SearchActivity.class);
			startActivity(intent);

			break;
		}

	}

	protected void showList() {
		// The adapter is created on the first result, and after that it only gets the current
		// list, because a page-1 load assigns messages a new list object.
		if (messageAdapter == null) {
			messageAdapter = new MessageAdapter2(MessageActivity.this, messages);

			refreshListView.setAdapter(messageAdapter);
		} else {

			messageAdapter.setMessages(messages);
			messageAdapter.notifyDataSetChanged();
		}

		emptyText.setVisibility(View.GONE);
		refreshListView.onRefreshComplete();

	}

	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Uses the current time to build the "last updated" label shown in the pull header.
			String label = DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getResources().getString(R.string.recently_update)
							+ label);

			// 重置分页状态，执行下拉刷新操作
			page = 1;
			loadingMore = false;
			loadMessages();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 执行加载更多操作
			loadNextPage();
		}
	}

	private void loadNextPage() {
		// For example, with totalPages 3 and page 3 no request is sent and MSG_NO_MORE is posted
		// after 20 ms; with page 2 it becomes 3 and loads.
		if (page == totalPages) {
			// 已经加载所有页面，不再加载
			messageHandler.sendEmptyMessageDelayed(MSG_NO_MORE, 20);
		} else {
			loadingMore = true;
			page++;

			loadMessages();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		updateLoginView();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSuccess(ResultData data) {
		List<HashMap<String, Object>> records = data.getRecords();
		// A null or empty page leaves the list on screen as it was and only ends the pull; an
		// empty load-more steps page back and reports that there is nothing more.
		if (records != null && !records.isEmpty()) {
			// During load-more the new page is added after the rows already shown.
			if (loadingMore) {

				// The page count comes from getMaxPage and must be a decimal integer string, or
				// Integer.valueOf throws NumberFormatException.
				totalPages = Integer.valueOf(data.getMaxPage());
				messages.addAll(data.getRecords());
				if (messages != null && !messages.isEmpty()) {

					// 1: 刷新列表
					messageHandler.sendEmptyMessageDelayed(1, 200);
				} else {
					page--;
					messageHandler.sendEmptyMessageDelayed(MSG_NO_MORE, 20);
				}
				return;
			}

			// A page-1 result becomes the whole list, dropping any pages appended before.
			totalPages = Integer.valueOf(data.getMaxPage());
			messages = data.getRecords();
			messageHandler
					.sendEmptyMessageDelayed(1, 200);
		} else if (loadingMore) {
			page--;
			messageHandler.sendEmptyMessageDelayed(MSG_NO_MORE, 20);
		} else {
			refreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onUpdate(ResultData data) {
		// A failed load-more steps page back so the next pull-up asks for the same page again;
		// page 1 is never decremented.
		if (loadingMore && page > 1) {
			page--;
		}
		messageHandler.sendEmptyMessageDelayed(MSG_ERROR, 20);
	}

	@Override
	public void onNoNetwork() {
		if (loadingMore && page > 1) {
			page--;
		}
		messageHandler.sendEmptyMessageDelayed(MSG_NO_NETWORK, 20);
	}

	@Override
	public void onFailure(ResultData errorResult) {
		if (loadingMore && page > 1) {
			page--;
		}
		// During load-more a failure is shown as "no more data", otherwise as a general error.
		if (loadingMore) {
			messageHandler.sendEmptyMessageDelayed(MSG_NO_MORE, 20);
		} else {
			messageHandler.sendEmptyMessageDelayed(MSG_ERROR, 20);
		}
	}
}
