/*
 * Lists invoice check records in a grid with sticky group headers, placed inside a pull-to-refresh
 * scroll view. loadRecords runs an InvoiceListLoader for this activity on the shared TaskExecutor;
 * the refresh listener sets currentPage and loadingMore beforehand. updateList rebuilds the
 * adapter's headers from records and puts the grid back into the scroll view. RecordAdapter reads
 * records and the shared headers list directly. A long press opens a confirm dialog that hands the
 * tapped position to InvoiceDeleteCallback.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvito.app.R;
import com.welvito.app.widget.OkCancelDialog;
import com.welvito.app.widget.ScrollViewWidget;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

import cn.welrefen.login.lib.utils.TaskExecutor;

public class InvoiceRecordActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	class RefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ScrollView> {
		private PullToRefreshListView listView;

		public RefreshListener() {
			super();
		}
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			String label = DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getResources().getString(R.string.recently_update)
							+ label);
			// Resets the paging state shared with the loader to page 1, with loadingMore cleared,
			// before reloading.
			InvoiceRecordActivity.this.currentPage = 1;
			InvoiceRecordActivity.this.loadingMore = false;
			loadRecords();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// On the last page only a toast is shown. Otherwise the page is advanced before
			// loading, so loadRecords runs with the page to fetch.
			if (currentPage == totalPages) {
				Toast.makeText(InvoiceRecordActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
			} else {
				loadingMore = true;
				currentPage++;
				loadRecords();
			}
		}

	}
	private static final int REQUEST_CODE_EDIT = 256;
	private static final int REQUEST_CODE_DELETE = 257;
	private Button leftButton;
	private TextView titleText;
	StickyGridHeadersGridView gridView;
	ArrayList<HashMap<String, Object>> records;
	RecordAdapter adapter;
	private PullToRefreshScrollView refreshScrollView;
	ScrollViewWidget scrollView;
	private LinearLayout gridContainer;
	float listOffset;
	/**
	 * Holds one entry per record and is refilled by RecordAdapter.buildHeaders; the adapter's item
	 * count is this list's size.
	 */
	List<com.welvito.app.widget.stickygridheaders.GridHeader> headers = new ArrayList<com.welvito.app.widget.stickygridheaders.GridHeader>();
	int currentPage = 1;
	boolean loadingMore = false;
	/**
	 * Starts at 1, so while currentPage is also 1 a pull-up shows the no-more toast without
	 * loading.
	 */
	int totalPages = 1;
	ObjectMapper objectMapper = new ObjectMapper();
	Handler handler = new InvoiceRecordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_invoice_record);
		initViews();
		bindListeners();
		loadRecords();
	}

	private void bindListeners() {
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		refreshScrollView.setOnRefreshListener(new RefreshListener());
		gridView.setOnTouchListener(new InvoiceRecordTouchListener(this));
	}
	
	protected void updateList(){
		// The adapter is created once. Later calls rebuild its headers and notify it instead of
		// setting a new adapter.
		if (adapter == null) {
			adapter = new RecordAdapter();
			adapter.buildHeaders(records);
			gridView.setAdapter(adapter);
		} else {
			adapter.buildHeaders(records);
			adapter.notifyDataSetChanged();
		}
		// Scrolls to the top, then re-adds the grid container. This is needed because clearList
		// removes every child of the scroll view.
		scrollView.smoothScrollTo(0, 0);
		scrollView.removeAllViews();
		scrollView.addView(gridContainer);
		gridContainer.setVisibility(View.VISIBLE);
		refreshScrollView.onRefreshComplete();
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(R.string.record);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scroll);
		// Only the pull-down gesture is enabled on this view.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		scrollView = (ScrollViewWidget) findViewById(R.id.scroll);
		gridContainer = (LinearLayout) findViewById(R.id.ll_gridview);
		gridView = (StickyGridHeadersGridView) findViewById(R.id.pull_refresh_grid);
		// Starts empty so the adapter has a list before the first load.
		records = new ArrayList<HashMap<String, Object>>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}

	}

	private void loadRecords() {
		InvoiceListLoader task = new InvoiceListLoader(this);
		TaskExecutor.getInstance().execute(task);
	}

	final class HeaderHolder {
		TextView headerText;
	}

	final class ItemHolder {
		TextView timeText;
		TextView statusText;
		TextView codeText;
		TextView numText;
	}

	public class RecordAdapter extends BaseAdapter implements
			StickyGridHeadersSimpleAdapter {

		private LayoutInflater inflater;
		private Boolean enabled = false;

		public RecordAdapter() {
			super();
			this.inflater = (LayoutInflater) InvoiceRecordActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public Boolean getEnabled() {
			return enabled;
		}

		public void buildHeaders(ArrayList<HashMap<String, Object>> mData) {
			// Clears the shared headers list and refills it with one new GridHeader per record, so
			// getCount matches records.size() until records changes. For example, 5 records give 5
			// headers and 5 grid cells.
			headers.clear();
			for (int i = 0; i < mData.size(); i++) {
				com.welvito.app.widget.stickygridheaders.GridHeader header = new com.welvito.app.widget.stickygridheaders.GridHeader();
				headers.add(header);
			}
		}

		public void setEnabled(Boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		public int getCount() {
			return headers.size();
		}

		@Override
		public Object getItem(int i) {
			// A negative position is treated as 0 and gets the first header.
			if (i < 0) {
				return headers.get(0);
			}
			return headers.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ItemHolder holder = null;
			// Cells read records by position, which relies on the headers having been built from
			// this same list so the positions line up.
			HashMap<String, Object> record = InvoiceRecordActivity.this.records
					.get(i);
			if (view == null) {
				view = inflater.inflate(R.layout.gridview_record_item,
						null);
				holder = new ItemHolder();
				holder.timeText = (TextView) view.findViewById(R.id.tvTime);
				holder.statusText = (TextView) view.findViewById(R.id.tvIsTrue);
				holder.codeText = (TextView) view.findViewById(R.id.tvInvoiceCode);
				holder.numText = (TextView) view.findViewById(R.id.tvInvoiceNum);
				view.setTag(holder);
			} else {
				holder = (ItemHolder) view.getTag();
			}
			// The "date" value must be present, because toString is called on it directly.
			holder.timeText.setText(record.get("date").toString());
			// Only a checkStatus equal to this fixed text gets the blue oval and the real label. A
			// missing or different value gets the red oval and the not-real label.
			if(record.get("checkStatus") != null && record.get("checkStatus").equals("正常")){
				holder.statusText.setBackgroundResource(R.drawable.shape_oval_blue);
				holder.statusText.setTextColor(getResources().getColor(R.color.main));
				holder.statusText.setText(R.string.real);
			} else {
				holder.statusText.setTextColor(getResources().getColor(R.color.red));
				holder.statusText.setBackgroundResource(R.drawable.shape_oval_red);
				holder.statusText.setText(R.string.not_real);
			}
			// A missing code or number shows only the label prefix.
			holder.codeText.setText(getResources().getString(R.string.invoice_code) + (record.get("preInvoiceCode") == null ? "" : record.get("preInvoiceCode").toString()));
			holder.numText.setText(getResources().getString(R.string.invoice_num) + (record.get("preInvoceNum") == null ? "" : record.get("preInvoceNum").toString()));
			return view;
		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			HeaderHolder holder;

			// initialize the view holder
			if (convertView == null) {
				holder = new HeaderHolder();
				convertView = inflater.inflate(R.layout.listview_head, parent,
						false);
				holder.headerText = (TextView) convertView
						.findViewById(R.id.friends_list_header_text);
				convertView.setTag(holder);
			} else {
				holder = (HeaderHolder) convertView.getTag();
			}
			
			
			// Header ids 1 to 4 each pick a fixed label. Any other id, including 0 for a missing
			// mod_type, leaves the text as inflated or as a recycled view last set it.
			switch ((int) getHeaderId(position)) {
			case 1:
				holder.headerText.setText("今天");
				break;
			case 2:
				holder.headerText.setText("昨天");
				break;
			case 3:
				holder.headerText.setText("一周前");
				break;
			case 4:
				holder.headerText.setText("更早");
				break;
			}

			return convertView;
		}
		@Override
		public long getHeaderId(int position) {
			// The grid groups cells under headers by this id. The mod_type value is turned into a
			// string and parsed, so it must be an integer or its string form, and a missing value
			// gives 0. For example, mod_type 3 gives id 3 and the fourth-case label is skipped for
			// the third. A non-numeric value throws NumberFormatException.
			return Integer.valueOf(String.valueOf(records.get(position).get("mod_type") != null ? records.get(position).get("mod_type") : "0"));
		}
	}

	final void clearList() {
		// Empties records and notifies the adapter, then detaches the grid container from the
		// scroll view. The grid stays hidden until updateList adds it back.
		refreshScrollView.onRefreshComplete();
		if (records != null) {
			records.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		scrollView.removeAllViews();
		scrollView.setFillViewport(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only shows the tapped position; no record is opened.
		Toast.makeText(this, "点击" + position, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is handed to InvoiceDeleteCallback. Returning true consumes the long press,
		// so onItemClick does not also fire.
		new OkCancelDialog(this, new InvoiceDeleteCallback(
				this, position)).show();
		return true;
	}
}
