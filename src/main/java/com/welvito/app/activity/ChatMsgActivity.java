/*
 * Shows a paged conversation with one chat partner, whose id and name come from the "id" and
 * "name" intent extras. Each onResume resets to page 1 and requests the dialog; pulling down asks
 * for the next page, and pulling up reloads page 1. Results come back through the ResultCallback
 * methods. These either replace messages or insert the new page at its top, update pageIndex and
 * totalPages, and post MSG_UPDATE_LIST or MSG_NO_MORE to a ChatMessageHandler. refreshList creates
 * the adapter on first use and notifies it afterwards. The send button runs a ChatSendTask on
 * TaskExecutor once the input field has text.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvito.app.R;
import com.welvito.app.adapter.MessageAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.utils.PreferenceHelper;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.TaskExecutor;
import cn.welrefen.login.lib.utils.AppConfig;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

/***
 * 消息聊天
 */
public class ChatMsgActivity extends Activity implements View.OnClickListener,ResultCallback<ResultData> {
	
	/**
	 * What-codes posted to handler. MSG_UPDATE_LIST is posted after a page arrives, and
	 * MSG_NO_MORE (declared further down) when there is no further page.
	 */
	protected static final int MSG_UPDATE_LIST = 1;
	public static final int MSG_INCOMING = 200924;
	public static final int MSG_OUTGOING = 200925;
	/**
	 * Holds the adapter created by the first refreshList call. Later calls reuse it through get().
	 */
	public SoftReference<MessageAdapter> adapterRef;
	private Button sendButton;
	EditText inputEdit;
	private TextView titleNameView,backView;
	PullToRefreshListView listView;
	private RequestTask requestTask;
	/**
	 * Set from the account field of every result that has records.
	 */
	String nickname;
	private String chatId,chatName;
	/**
	 * Stays 0 until the first non-empty result. Until then loadNextPage sees pageIndex 1 >= 0 and
	 * reports no more pages.
	 */
	private int totalPages;
	/**
	 * This one list object is shared with the adapter and is only cleared and refilled, never
	 * reassigned, so notifyDataSetChanged sees every change.
	 */
	ArrayList<HashMap<String, Object>> messages = new ArrayList<HashMap<String, Object>>();
	/**
	 * A 1-based page number, sent as the "page" parameter.
	 */
	private int pageIndex = 1;
	/**
	 * True while a next-page request is pending. It decides whether onSuccess inserts or replaces,
	 * and whether a failure steps pageIndex back.
	 */
	private boolean loadingMore=false;
	ObjectMapper mapper = new ObjectMapper();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_chat);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// A missing extra becomes "", so the title text and the "id=" parameter are never built
		// from null.
		chatId=getIntent().getStringExtra("id")==null?"":getIntent().getStringExtra("id").toString();
		chatName=getIntent().getStringExtra("name")==null?"":getIntent().getStringExtra("name").toString();
		initViews();
	}

	@Override
	protected void onResume() {
		// This runs on every resume, including the first, and reloads the newest page.
		pageIndex = 1;
		loadingMore=false;
		loadMessages();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		listView = (PullToRefreshListView)findViewById(R.id.msg_chat_listview);
		titleNameView = (TextView)findViewById(R.id.msg_chat_title_name);
		inputEdit = (EditText)findViewById(R.id.et_sendmessage);
		sendButton = (Button)findViewById(R.id.btn_send);
		backView=(TextView)findViewById(R.id.msg_chat_title_back);
		
		titleNameView.setText(chatName);
		listView.setOnRefreshListener(new PullRefreshListener());
		
		sendButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}
	
	/**
	 * The varargs are ignored. The request is built from chatId and the current pageIndex, so
	 * callers set pageIndex first.
	 */
	private void loadMessages(String... params) {
		requestTask = new RequestTask(this,false,0);
		requestTask.setCallback(this);
		requestTask.clearLoadingDialog();
		requestTask.executeOnExecutor(AppConfig.executor,
				"api=phoneMessageService_dialog",
				"version=1","time="+System.currentTimeMillis(),"id="+chatId,"page="+String.valueOf(pageIndex),"token="+ApiUrls.getToken(this));
	}
	
	/**
	 * Unlike loadMessages, this runs on TaskExecutor's shared instance rather than
	 * AppConfig.executor.
	 */
	private void sendMessage(String... params) {
		ChatSendTask task = new ChatSendTask(this, params);
		TaskExecutor.getInstance().execute(task);
	}
	
	/**
	 * pageIndex is incremented before loadMessages because the request reads it. For example, with
	 * totalPages 3, pageIndex 2 becomes 3 and page 3 is requested, while pageIndex 3 only posts
	 * MSG_NO_MORE after 20 ms.
	 */
	private void loadNextPage(){
		if (pageIndex>=totalPages) {
			handler.sendEmptyMessageDelayed(MSG_NO_MORE, 20);
		}else {
			loadingMore=true;
			++pageIndex;
			loadMessages();
		}
	}
	
	/**
	 * 更新列表
	 */
	final void refreshList() {
		// The first call creates the adapter over messages and scrolls toward the last row. Later
		// calls only notify.
		if (adapterRef == null) {

			adapterRef = new SoftReference<MessageAdapter>(
					new MessageAdapter(this, messages));
			listView.setAdapter(adapterRef.get());
			/**
			 * ListView进入后显示最下面一行
			 */

			listView.getRefreshableView().setSelection(listView.getBottom());

		} else {
			adapterRef.get().notifyDataSetChanged();
		}
		
		listView.onRefreshComplete();
	}
	
	/**
	 * Only a zero-length text counts as empty, so input made only of spaces is still sent.
	 */
	protected boolean isInputEmpty() {
		if (inputEdit.getText().length() == 0) {

			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_send:
			if (isInputEmpty()) {
				Toast.makeText(this, "消息内容不能为空", Toast.LENGTH_LONG).show();
			}else {
				// The token for sending is read from PreferenceHelper's "token" key, defaulting to
				// "", while loads use ApiUrls.getToken.
				sendMessage("api=phoneMessageService_send","time="+System.currentTimeMillis(),"version=1","token="+PreferenceHelper.getString(this, "token", ""));
			}
			break;
		case R.id.msg_chat_title_back:
			finish();
			break;
		default:
			break;
		}
	}
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
	                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
	                            | DateUtils.FORMAT_SHOW_DATE
	                            | DateUtils.FORMAT_ABBREV_ALL);
			
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.recently_update)+label);
			loadNextPage();
		}

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        	// Pulling up discards the paged-in history and reloads page 1, replacing messages.
        	pageIndex = 1;
        	loadingMore=false;
        	loadMessages();
        }
    }
	
	protected static final int MSG_NO_MORE = 2;
	private static final int MSG_FAILED = 3;
	private static final int MSG_NO_NETWORK = 4;
	private static final int MSG_SENT = 5;
	private static final int MSG_SEND_FAILED = 0;
	
	/**
	 * Receives the MSG_* codes posted by this activity, and is created with a reference to it.
	 */
	public Handler handler = new ChatMessageHandler(this);

	@Override
	public void onSuccess(ResultData data) {
		// Null or empty records only end the pull, so pageIndex, totalPages and the list stay as
		// they were.
		if (data.getRecords()==null||data.getRecords().isEmpty()) {
			listView.onRefreshComplete();
		}else {
			nickname = data.getAccount();
			// A next page is inserted at index 0, above the rows already shown, and totalPages is
			// refreshed from the same result.
			if (loadingMore) {
				// The value from getMaxPage is parsed as the total page count. A non-numeric
				// string throws NumberFormatException.
				totalPages=Integer.valueOf(data.getMaxPage());//获取总页数
				messages.addAll(0, data.getRecords());
				if (messages==null||messages.isEmpty()) {
					--pageIndex; 
					handler.sendEmptyMessageDelayed(MSG_NO_MORE, 20);
				}else {
					// The list update is posted 200 ms later rather than run inside this callback.
					handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST,
							200); 
				}
				
			}else {
				// A first-page result replaces the whole list in place and resets totalPages.
				totalPages=Integer.valueOf(data.getMaxPage());//获取总页数
				messages.clear();
				messages.addAll(data.getRecords());
				handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST,
						200);
			}
			
			
			
		}
	}

	@Override
	public void onUpdate(ResultData data) {
		
	}

	@Override
	public void onNoNetwork() {
		// Lack of network is handled as a failure with no data, and onFailure does not read its
		// argument.
		onFailure(null);
	}

	@Override
	public void onFailure(ResultData data) {
		// A failed older page is asked for again on the next pull.
		if (loadingMore) {
			--pageIndex;
		}
		listView.onRefreshComplete();
	}
}
