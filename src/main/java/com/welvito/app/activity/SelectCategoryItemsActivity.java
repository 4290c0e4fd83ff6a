/*
 * Screen that loads industries from the subscription service into a grid and lets the user pick up
 * to three to follow. loadIndustries starts a RequestTask with a SelectCategoryItemsCallback given
 * this activity, and updateAdapter puts items into the grid. Grid clicks go to a
 * SelectCategoryItemClickListener and pulls to a CategoryRefreshListener, each given this
 * activity. The confirm button joins selectedIndustries into one comma-separated string and
 * returns it to the caller.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.ApiUrls;

import com.welvito.app.R;
import com.welvito.app.adapter.SelectItemsAdapter;
import com.welvito.app.bean.FocusItem;
import com.welvito.app.widget.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.LinkedList;

public class SelectCategoryItemsActivity extends Activity implements View.OnClickListener {

	/**
	 * Public like items, and read by onClick, which turns away more than three entries.
	 */
	public LinkedList<String> selectedIndustries = new LinkedList<String>();
	private Button leftButton;
	private TextView titleText;
	private Button confirmButton;
	private SelectItemsAdapter adapter;
	public ArrayList<FocusItem> items = new ArrayList<FocusItem>();
	private MyGridView gridView;
	PullToRefreshScrollView scrollView;
	private RequestTask industryTask;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_selectitems);
		initViews();
		loadIndustries();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText("请选择要关注行业");
		leftButton = (Button) findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		gridView = (MyGridView) findViewById(R.id.pull_refresh_grid);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scroll);
		confirmButton = (Button) findViewById(R.id.btnOk);
		confirmButton.setOnClickListener(this);
		scrollView.setOnRefreshListener(new CategoryRefreshListener(this));
		gridView.setOnItemClickListener(new SelectCategoryItemClickListener(this));

	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.btnOk:
			// Four or more picks only show a toast and keep the screen open; with no picks the
			// screen also stays open and sets no result.
			if(selectedIndustries.size()>3){
				Toast.makeText(SelectCategoryItemsActivity.this, "选择行业不能超过三个哦", Toast.LENGTH_SHORT).show();
				break;
			}
			if (selectedIndustries != null && selectedIndustries.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < selectedIndustries.size(); i++) {
					sb.append(selectedIndustries.get(i) + ",");
				}
				// The trailing comma is cut off, so picks "a" and "b" build "a,b," and return
				// "a,b".
				intent.putExtra("result", sb.toString().substring(0, sb.length() - 1));
				setResult(Activity.RESULT_OK, intent);
				// Cleared only after the joined string is already in the intent.
				selectedIndustries.clear();
				SelectCategoryItemsActivity.this.finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载行业
	 */
	void loadIndustries() {
		// The request carries the api name, the current time, the stored token and version 1.
		industryTask = new RequestTask(SelectCategoryItemsActivity.this, false, 0);
		industryTask.setCallback(new SelectCategoryItemsCallback(this));
		industryTask.executeOnExecutor(AppConfig.executor, "api=phoneSubscribeService_subscribeindustry", "time=" + System.currentTimeMillis(),"token="+ApiUrls.getToken(this), "version=1");
		
	}

	/**
	 * A null or empty items list leaves the adapter untouched, but the scroll view's onRefreshComplete() is still
	 * called in every case.
	 */
	protected void updateAdapter() {
		if (items != null && items.size() > 0) {
			// The first call creates the adapter and attaches it to the grid; later calls reuse it
			// and notify it.
			if (adapter == null) {
				adapter = new SelectItemsAdapter(SelectCategoryItemsActivity.this);
				adapter.setItems(items);
				gridView.setAdapter(adapter);
			} else {
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}
		}
		scrollView.onRefreshComplete();
	}

}
