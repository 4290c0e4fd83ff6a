/*
 * Shows a paged list of comments for one discussion and lets the user open a popup to write or
 * reply. The discussion id comes from the launching intent's "id" extra. loadComments sends a
 * request for currentPage, and the result comes back through the four ResultCallback methods. The
 * refresh listener sets currentPage and loadingMore before each request; the callbacks read them
 * to decide whether to replace or append records and whether to undo a page step that failed. UI
 * updates are signalled by posting MSG_ codes to the shared handler, which is also given to the
 * adapter and the comment popup.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvito.app.R;
import com.welvito.app.adapter.DiscussAdapter;
import com.welvito.app.widget.EditPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;

public class DiscussActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResultCallback<ResultData> {
	/**
	 * onPullDownToRefresh resets to page 1 and reloads the whole list. onPullUpToRefresh requests
	 * the next page, unless the current page already equals totalPages.
	 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView listView;

		public RefreshListener(PullToRefreshListView refreshListView) {
			this.listView = refreshListView;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getResources().getString(R.string.recently_update)
							+ label);
			// Page 1 with loadingMore false makes onSuccess replace the whole list instead of
			// appending to it.
			currentPage = 1;
			loadingMore = false;
			loadComments();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// totalPages is set only by onSuccess, so this compares against the page count from
			// the last successful response. On the last page no request is sent, and MSG_NO_MORE
			// is posted after 20 ms instead.
			if (currentPage == totalPages) {
				handler.sendEmptyMessageDelayed(MSG_NO_MORE, 20);
			} else {
				// The page is advanced before the request, and onUpdate, onFailure or onNoNetwork
				// step it back if the load fails. For example, page 2 becomes 3, a failure returns
				// it to 2, and the next pull-up asks for page 3 again.
				loadingMore = true;
				currentPage++;
				loadComments();
			}
		}

	}
    /**
     * Message codes posted to the handler. The callbacks in this class post only 0, 1 and 4.
     */
    protected static final int MSG_NO_MORE = 0;
    private static final int MSG_REFRESH_UI = 1;
    protected static final int MSG_SHOW_ERROR = 2;
    private static final int MSG_LOAD_END = 3;
    private static final int MSG_EMPTY_END = 4;
    private static final int MSG_COMMENT_SENT = 5;
    private static final int MSG_STATE_6 = 6;
    private static final int MSG_RELOAD = 7;
    PullToRefreshListView refreshListView;
	int screenWidth;
	DiscussAdapter adapter;
	/**
	 * Page count from the last successful response; it stays 0 until the first success arrives.
	 */
	public int totalPages;
	private RequestTask commentLoader;
	private Button leftButton;
	private TextView titleText;
	/**
	 * Current rows, one map per comment. onSuccess replaces or extends this list, and onItemClick
	 * reads its "createUserName" and "text" keys.
	 */
	private ArrayList<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();
	protected int currentPage = 1;
	Handler handler = new DiscussHandler(this);
	/**
	 * Set by pull-up and cleared by pull-down. While true, onSuccess appends records and failed
	 * loads roll currentPage back.
	 */
	boolean loadingMore;
	private ImageView returnButton;
	private RelativeLayout editLayout;
	private String discussId;
	private ListView listView;
	private EditPopupWindow commentDialog;
	private RelativeLayout noCommentView;
	private TextView emptyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_discuss);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// initViews must run first because it reads discussId, which loadComments sends, and
		// creates the views that bindListeners attaches to.
		initViews();
		loadComments();
		bindListeners();
	}

	private void bindListeners() {
    	refreshListView.setOnRefreshListener(new RefreshListener(refreshListView));
    	listView.setOnItemClickListener(this);
    	returnButton.setOnClickListener(this);
    	editLayout.setOnClickListener(this);
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText("评论");
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		listView = refreshListView.getRefreshableView();
		returnButton = (ImageView) findViewById(R.id.iv_return);
		editLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		discussId = getIntent().getStringExtra("id");
		commentDialog = new EditPopupWindow(this);
		commentDialog.setCommentId(discussId);
		commentDialog.setResultHandler(handler);
		emptyTextView = new TextView(this);
		emptyTextView.setTextSize(19);
		emptyTextView.setGravity(Gravity.CENTER);
		emptyTextView.setTextColor(getResources().getColor(R.color.common_grey));
		noCommentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.widget_no_comment, null);
		noCommentView.setGravity(Gravity.CENTER);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Only the first key-down of a press counts (repeat count 0), so holding Back does not
		// finish the activity again. Result code 20 is the same one set by the exit buttons in
		// onClick.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(20, intent);
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

    final void loadComments(){
    	// A new RequestTask is built for every load. The page parameter is read from currentPage
    	// at this moment, so callers must set it first.
    	commentLoader = new RequestTask(getApplicationContext(), false, 0);
    	commentLoader.clearLoadingDialog();
    	commentLoader.setCallback(this);
    	commentLoader.setCompressed(true);
    	// Parameters are sent as key=value strings: the api name, the discussion id, the page, a
    	// millisecond timestamp, the login token and version 1.
    	commentLoader.executeOnExecutor(AppConfig.executor, new String[] {
    			"api=phoneTrzService_commentList",
    			"id=" + discussId, "page=" + String.valueOf(currentPage),
    			"time=" + System.currentTimeMillis(),
    			"token=" + ApiUrls.getToken(this), "version=1" });
	
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_return:
			setResult(20, intent);
			finish();
        	break;
		case R.id.edittext_layout:
			commentDialog.togglePopup(getWindow().getDecorView());
			break;
		case R.id.title_left:
			setResult(20, intent);
			finish();
			break;
		}
	}
	
    protected void updateList(){
       	noCommentView = null;
    	emptyTextView = null;
        // The adapter is created on the first load only. Later loads hand it the current list and
        // call notifyDataSetChanged instead of setting a new adapter.
        if (adapter == null) {
            adapter = new DiscussAdapter(this);
        	adapter.setHandler(handler);
        	adapter.setKeyword(discussId);
        	adapter.replaceItems(comments);
           	noCommentView = null;
        	emptyTextView = null;
        	refreshListView.setAdapter(adapter);
        } else {
        	adapter.setHandler(handler);
        	adapter.setKeyword(discussId);
        	adapter.replaceItems(comments);
           	noCommentView = null;
        	emptyTextView = null;
        	adapter.notifyDataSetChanged();
        }
        // Ends the pull-to-refresh indicator once the adapter has the new rows.
        refreshListView.onRefreshComplete();
    }

	@Override
	public void onSuccess(ResultData result) {
		// getMaxPage must hold an integer string here; otherwise Integer.valueOf throws
		// NumberFormatException.
		totalPages = Integer.valueOf(result.getMaxPage());
		// On a first load or pull-down, the old list is emptied and replaced by the response's
		// records. On a pull-up, the new page is added to the end. Both paths post MSG_REFRESH_UI
		// rather than touching views here.
		if(!loadingMore){
			if(comments != null){
				comments.clear();
			}
			comments = result.getRecords();
			handler.sendEmptyMessage(MSG_REFRESH_UI);
		} else {
			comments.addAll(result.getRecords());
			handler.sendEmptyMessage(MSG_REFRESH_UI);
		}
	}

	@Override
	public void onUpdate(ResultData result) {
		// A failed pull-up undoes the page step made in onPullUpToRefresh; page 1 is never
		// decremented.
		if(loadingMore && currentPage > 1){
			currentPage -= 1;
		}
		showEmptyState(result);
		handler.sendEmptyMessageDelayed(MSG_EMPTY_END, 20);
	}

	@Override
	public void onFailure(ResultData result) {
		if(loadingMore && currentPage > 1){
			currentPage -= 1;
		}
		showEmptyState(result);
		// A failed pull-up posts MSG_NO_MORE and any other failure posts MSG_EMPTY_END, both after
		// 20 ms.
		if(loadingMore){
			handler.sendEmptyMessageDelayed(MSG_NO_MORE, 20);
		} else {
			handler.sendEmptyMessageDelayed(MSG_EMPTY_END, 20);
		}
	}

	private void showEmptyState(ResultData result) {
		String msg = result.getMessage();
		// A server message equal to this fixed text selects the inflated no-comment layout; any
		// other message is shown as centred grey text. Either view becomes the list's empty view,
		// shown while the list has no rows.
		if(msg.equals("暂无评论")){
			noCommentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.widget_no_comment, null);
			noCommentView.setGravity(Gravity.CENTER);
			refreshListView.setEmptyView(noCommentView);
		} else {
			emptyTextView = new TextView(this);
			emptyTextView.setTextSize(19);
			emptyTextView.setGravity(Gravity.CENTER);
			emptyTextView.setTextColor(getResources().getColor(R.color.common_grey));
			emptyTextView.setText(msg);
			refreshListView.setEmptyView(emptyTextView);
		}
	}

	@Override
	public void onNoNetwork() {
		if(loadingMore && currentPage > 1){
			currentPage -= 1;
		}
		// Unlike onFailure, this never posts MSG_NO_MORE and leaves the empty view unchanged.
		handler.sendEmptyMessageDelayed(MSG_EMPTY_END, 20);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's first row is the pull-to-refresh header
		commentDialog.setCommentId(discussId);
		// Reads the tapped comment's author and text, using an empty string for a missing key, so
		// the popup opens as a reply to that comment.
		commentDialog.setReplyUser(comments.get(position - 1).get("createUserName") == null ? "" : comments.get(position - 1).get("createUserName").toString());
		commentDialog.setReplyText(comments.get(position - 1).get("text") == null ? "" : comments.get(position - 1).get("text").toString());
		commentDialog.togglePopup(getWindow().getDecorView());
	}
}
