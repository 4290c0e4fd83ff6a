/*
 * Shows one project's details, loaded by the "id" extra, and lets the user share it, view its
 * pictures, leave a message, toggle a collection mark and open comments. loadDetail starts a
 * RequestTask whose callbacks come back to this activity. They lead to showDetail, showLoadError
 * or showNetworkError, and a pull-down refresh or a tap on the empty view runs the same request
 * again. showDetail fills the views from the result's extras map and stores title, summary,
 * picUrl, pics and the collected flag, which share and onClick read later. Message and score posts
 * run on TaskExecutor through ProjectMessageDialogListener, PhoneMessageSubmitTask and
 * ProjectScoreTask.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welrefen.login.lib.ImageApplication;
import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.progress.LoadingDialog;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.AppUtils;
import cn.welrefen.login.lib.utils.TaskExecutor;

import com.welvito.app.R;
import com.welvito.app.adapter.DynamicAdapter;
import com.welvito.app.util.JsonUtils;
import com.welvito.app.widget.NoScrollListView;
import com.welvito.app.widget.SharePopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class ProjectDetailsActivity extends Activity implements View.OnClickListener, ResultCallback {

	/**
	 * Picture URLs taken from "txt1". The field stays null until a load brings txt1, and while it
	 * is null or empty the show button only toasts.
	 */
	private ArrayList pics;
	/**
	 * Set true by showDetail when scoreLove is "true" and flipped by each collection tap;
	 * showDetail never sets it back to false.
	 */
	boolean collected;
	/**
	 * title, summary and picUrl are copied from the extras by showDetail and read by share; they
	 * are null before the first successful load.
	 */
	String title;
	String summary;
	String picUrl;

	//view
	private TextView titleCenterView;
	private TextView emptyView;
	private TextView titleView;
	private TextView introView;
	private TextView companyView;
	private TextView addressView;
	private TextView itemOneView;
	private TextView itemTwoView;
	private TextView itemThreeView;
	private TextView moneyView;
	private TextView showView;
	private TextView dynamicView;
	private TextView leaveMsgView;
	TextView collectionView;
	private TextView commentView;

	private Button leftButton;
	private Button rightButton;

	private ImageView previewImage;
	private NoScrollListView listView;
	private TextView webInfoView;

	private PullToRefreshScrollView scrollView;
	private DynamicAdapter adapter;

	/**
	 * Sent with every detail and score request and built into the share URL.
	 */
	private String id = null;
	String userName = null;
	String leaveMessage = null;
	/**
	 * One map is reused, and each share overwrites the same five keys.
	 */
	private Map<String, Object> shareParams = new HashMap<String, Object>();
	
	LoadingDialog loadingDialog;
	
	ObjectMapper jsonMapper = new ObjectMapper();
	
	public Handler handler = new ProjectDetailsHandler(this);
	
	private RequestTask dataTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_details);
		
		// With no id extra, nothing is requested and the empty view stays hidden, because only the
		// request callbacks show it.
		id = getIntent().getStringExtra("id");
		loadingDialog = new LoadingDialog(this, getResources().getString(R.string.loading));
		initViews();
		// A blank id such as "  " also skips the request.
		if (null != id && id.trim().length() > 0) {
			loadDetail();
		}
	}

	private void initViews() {
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scroll);
		rightButton = (Button) findViewById(R.id.title_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.btn_share_selector);
		rightButton.setOnClickListener(this);
		
		titleCenterView = (TextView) findViewById(R.id.title_center);
		titleCenterView.setText(getResources().getString(R.string.title_detail));
		
		leftButton = (Button) findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		this.listView = (NoScrollListView) findViewById(R.id.lvDynamicValue);
		// Rows are for display only; disabling the list stops item presses.
		listView.setEnabled(false);

		this.webInfoView = (TextView) findViewById(R.id.wvInfoValue);

		this.previewImage = (ImageView) findViewById(R.id.ivPreview);
		this.titleView = (TextView) findViewById(R.id.tvTitle);
		this.introView = (TextView) findViewById(R.id.tvIntroduction);
		this.companyView = (TextView) findViewById(R.id.tvComponeyName);
		this.addressView = (TextView) findViewById(R.id.tvAddress);
		itemOneView = (TextView) findViewById(R.id.tvItemOne);
		itemTwoView = (TextView) findViewById(R.id.tvItemTwo);
		itemThreeView = (TextView) findViewById(R.id.tvItemThree);
		moneyView = (TextView) findViewById(R.id.tvMoney);
		this.showView = (TextView) findViewById(R.id.tvShow);
		this.emptyView = (TextView) findViewById(R.id.result_null);
		this.commentView = (TextView) findViewById(R.id.tv_comment);
		this.collectionView = (TextView) findViewById(R.id.tv_collection);
		this.leaveMsgView = (TextView) findViewById(R.id.tvLeaveMsg);
		this.dynamicView = (TextView) findViewById(R.id.tvDynamic);
		
		leaveMsgView.setOnClickListener(this);
		commentView.setOnClickListener(this);
		collectionView.setOnClickListener(this);
		showView.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		scrollView.setOnRefreshListener(new RefreshListener());
		// The root layout takes focus so that no child view holds it when the screen opens.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.news_detail);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();
	}

	private void loadDetail() {
		// A fresh task is built for every load: the first load, a retry and a pull-down alike.
		dataTask = new RequestTask(this, false, 0);
		dataTask.setCallback(this);
		dataTask.setCompressed(true);
		// Parameters go as key=value strings. The token is read at send time, so a login made
		// after onCreate is picked up.
		dataTask.executeOnExecutor(AppConfig.executor,
				"api=phoneTrzService_view", "id=" + id, "token="
						+ ApiUrls.getToken(this),
				"time=" + System.currentTimeMillis(), "version=1");
	}

	@Override
	public void onClick(View v) {
		// One Intent is built up front; only the show and comment branches use it.
		Intent intent = new Intent();
		
		switch (v.getId()) {
		case R.id.tvShow:
			if (pics != null && pics.size() > 0) {
				intent.setClass(this, ImagePagerActivity.class);
				intent.putParcelableArrayListExtra("pics", this.pics);
				startActivity(intent);
			} else {
				Toast.makeText(this, "暂时还木有秀哦", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tvLeaveMsg:
			// Each guarded action runs only when checkLoginOrRedirect returns false.
			if (!AppUtils.checkLoginOrRedirect(this)) {
				showLeaveMessageDialog();
			}
			break;
		case R.id.tv_collection:
			if (!AppUtils.checkLoginOrRedirect(this)) {
				String itemId = null;
				// itemId is "17" when the project was collected and "16" when it was not. The flag
				// flips before the post, so the next tap sends the other value, and the count text
				// is left as it is.
				if (collected) {
					itemId = "17";
					collected = false;
				} else {
					itemId = "16";
					collected = true;
				}
				postRequest("api=phoneService_score", "itemId=" + itemId, "id="
						+ id, "time=" + System.currentTimeMillis(),
						"token=" + ApiUrls.getToken(this), "version=1");
			}
			break;
		case R.id.tv_comment:
			if (!AppUtils.checkLoginOrRedirect(this)) {
				intent.putExtra("id", id);
				intent.setClass(this, DiscussActivity.class);
				startActivity(intent);
			}
			break;
		// Retry: hides the empty view and reloads. A failed load shows the view again through the
		// callbacks.
		case R.id.result_null:
			emptyView.setVisibility(View.INVISIBLE);
			loadDetail();
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			share();
			break;
		default:
			break;
		}
	}
	
	private void share(){
		// Values are null if no detail has loaded yet.
		shareParams.put("pic", this.picUrl);
		// The share link is AppConfig.apiUrl followed by the id and ".jhtml"; for example, id "42"
		// gives apiUrl + "42.jhtml".
		shareParams.put("url_h5", new StringBuilder(String.valueOf(AppConfig.apiUrl)).append(this.id).append(".jhtml").toString());
		shareParams.put("title", this.title);
		shareParams.put("summary", this.summary);
		shareParams.put("id", this.id);
		SharePopupWindow share = new SharePopupWindow(this, shareParams);
		share.showAtBottom(getWindow().getDecorView());
	}

	private void showLeaveMessageDialog() {
		// The same EditText is handed to the positive-button listener with the activity. The
		// negative button has no listener and only dismisses the dialog.
		final EditText edit = new EditText(this);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("留言").setIcon(android.R.drawable.ic_dialog_info)
				.setView(edit).setNegativeButton("取消", null);
		dialog.setPositiveButton("发送", new ProjectMessageDialogListener(this, edit));
		dialog.show();
	}
	
	/**
	 * Runs without the loading dialog, unlike postRequestWithLoading; params reach the task
	 * unchanged.
	 */
	void postRequest(String... params) {

		ProjectScoreTask task = new ProjectScoreTask(this, params);
		TaskExecutor.getInstance().execute(task);
		
	}

	void postRequestWithLoading(String... params) {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		
		PhoneMessageSubmitTask task = new PhoneMessageSubmitTask(this, params);
		TaskExecutor.getInstance().execute(task);
		
	}

	/**
	 * A null or empty extras map counts as no data and only shows the retry view. Absent keys fall
	 * back to "", "0" or the no_value string.
	 */
	public void showDetail(ResultData resultData) {
		if (resultData.getExtras() != null && !resultData.getExtras().isEmpty()) {
			Map<String, Object> extras = resultData.getExtras();

			// Only the string "true" marks the project collected. Any other value leaves the flag
			// and the icon as they were, so a reload never clears them.
			if (extras.get("scoreLove") != null && extras.get("scoreLove").equals("true")) {
				collected = true;
				collectionView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.action_collection_select), null, null, null);
			}
			this.userName = extras.get("userName") != null ? extras.get("userName").toString() : "";
			// The collection and comment counts default to "0" when the server omits them.
			this.collectionView.setText(extras.get("praisenum") != null ? extras.get("praisenum").toString() : "0");
			this.commentView.setText(extras.get("commentnum") != null ? extras.get("commentnum").toString() : "0");
			if (extras.get("title") != null) {
				this.title = extras.get("title").toString();
			} else {
				this.title = getResources().getString(R.string.no_value);
			}
			titleView.setText(this.title);
			
			if (extras.get("attr_profile") != null) {
				this.summary = extras.get("attr_profile").toString();	
			} else {
				this.summary = getResources().getString(R.string.no_value);
			}
			introView.setText(this.summary);
			companyView.setText(new StringBuilder("公司：").append(extras.get("attr_entName") != null ? extras.get("attr_entName").toString() : getResources().getString(R.string.no_value)).toString());
			// Both keys must be present: province "A" with city "B" gives "地区：A,B", and a missing
			// one gives the no_value text.
			if (extras.get("attr_province") != null && extras.get("attr_city") != null) {
				addressView.setText("地区：" + extras.get("attr_province") + "," + extras.get("attr_city"));
			} else {
				addressView.setText("地区：" + getResources().getString(R.string.no_value));
			}
			if (extras.get("attr_financingStart") != null && extras.get("attr_financingEnd") != null) {
				// For example, start 50 and end 100 give "融资金额￥：50万~100万"; if either is missing,
				// only the no_value text is shown.
				moneyView.setText("融资金额￥：" + extras.get("attr_financingStart").toString() + "万~" + extras.get("attr_financingEnd") + "万");
			} else {
				moneyView.setText(getResources().getString(R.string.no_value));
			}
			
			// picUrl is kept for share. With no cover in the reply, picUrl keeps any earlier value
			// and only the image background changes.
			if (extras.get("attr_procover") != null) {
				this.picUrl = extras.get("attr_procover").toString();
				ImageApplication.imageLoader.displayImage(this.picUrl, previewImage, ImageApplication.defaultOptions);
			} else {
				previewImage.setBackgroundResource(R.drawable.default_100);
			}
			
			if (extras.get("txt") != null) {
				// "txt" is treated as HTML and rendered as styled text, not in a web view.
				webInfoView.setText(Html.fromHtml(extras.get("txt").toString()));
			}
			
			if (extras.get("attr_type") != null) {
				// The type is split on commas into up to three tags. "a,b" shows two, and "a,b,"
				// also shows two because split drops trailing empty strings. Four or more entries
				// show none, and tags shown earlier are never hidden again.
				String[] items = extras.get("attr_type").toString().split(",");
				if (items.length == 1) {
					itemOneView.setVisibility(View.VISIBLE);
					itemOneView.setText(items[0]);
				} else if (items.length == 2) {
					itemOneView.setVisibility(View.VISIBLE);
					itemTwoView.setVisibility(View.VISIBLE);
					itemOneView.setText(items[0]);
					itemTwoView.setText(items[1]);
				} else if (items.length == 3) {
					itemOneView.setVisibility(View.VISIBLE);
					itemTwoView.setVisibility(View.VISIBLE);
					itemThreeView.setVisibility(View.VISIBLE);
					itemOneView.setText(items[0]);
					itemTwoView.setText(items[1]);
					itemThreeView.setText(items[2]);
				}
			}

			if (extras.get("txt2") != null) {
				// "txt2" is a JSON list of rows. The adapter is created on the first load and
				// refreshed in place on later loads.
				ArrayList<HashMap<String, String>> rowsList = JsonUtils.parseList(extras.get("txt2").toString());
				if (adapter == null) {
					adapter = new DynamicAdapter(this, rowsList);
					listView.setAdapter(adapter);
				} else {
					adapter.setRows(rowsList);
					adapter.notifyDataSetChanged();
				}
			} else {
				// Without txt2 the section header is hidden, but rows from an earlier load stay in
				// the adapter.
				dynamicView.setVisibility(View.GONE);
			}
			
			if (extras.get("txt1") != null) {
				// Rebuilt on every load from each row's "url"; without txt1 the show button is
				// hidden and any earlier list is kept.
				pics = new ArrayList<String>();
				ArrayList<HashMap<String, String>> showList = JsonUtils.parseList(extras.get("txt1").toString());
				for (int i = 0; i < showList.size(); i++) {
					pics.add(showList.get(i).get("url"));
				}
			} else {
				showView.setVisibility(View.GONE);
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		// Every outcome path ends with scrollView.onRefreshComplete(): success, empty, failure and
		// no network.
		scrollView.onRefreshComplete();

	}

	public void showLoadError(ResultData resultData) {
		emptyView.setVisibility(View.VISIBLE);
		scrollView.onRefreshComplete();
	}

	public void showNetworkError(ResultData resultData) {
		emptyView.setVisibility(View.VISIBLE);
		scrollView.onRefreshComplete();
	}

	/**
	 * Pull-down stamps the label with the current date and time and reloads; pull-up does nothing,
	 * so its spinner is only stopped when a load finishes.
	 */
	class RefreshListener	implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getResources().getString(R.string.recently_update) + label);
			loadDetail();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSuccess(Object result) {
		// The callback object must be a ResultData; anything else fails the cast.
		showDetail((ResultData) result);
	}

	@Override
	public void onUpdate(Object update) {
		// Progress updates are treated as a network error and show the retry view.
		showNetworkError((ResultData) update);
	}

	@Override
	public void onFailure(Object error) {
		showLoadError((ResultData) error);
	}

	@Override
	public void onNoNetwork() {
		emptyView.setVisibility(View.VISIBLE);
		scrollView.onRefreshComplete();
	}

}
