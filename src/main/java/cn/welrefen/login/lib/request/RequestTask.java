/*
 * Loads one URL in the background, parses the reply into a ResultData and reports it on the UI
 * thread through a ResultCallback. The constructor creates a loading dialog and gets the DataDao
 * and the alltag preferences. onPreExecute shows the dialog, and doInBackground picks the URL
 * builder by mode and calls dao.loadData with the encryption, compression, signing and token
 * flags. onPostExecute dismisses the dialog and chooses onNoNetwork, onFailure or onSuccess. The
 * flags and callback must be set before execute, because doInBackground and onPostExecute read
 * them.
 */
package cn.welrefen.login.lib.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import cn.welrefen.login.lib.activity.UserLoginActivity;
import cn.welrefen.login.lib.json.DataDao;
import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.progress.LoadingDialog;
import cn.welrefen.login.lib.ResourceIds;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.Logger;
import cn.welrefen.login.lib.utils.ToastTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * 异步加载一个url内容，并解析为ResultData
 */
public class RequestTask extends AsyncTask<String, Void, ResultData> {

	Logger logger = new Logger(getClass().getSimpleName());
	private Context context;
	private DataDao dao;
	private ResultData result;
	private ResultCallback<ResultData> callback;
	private LoadingDialog loadingDialog;
	private boolean encrypted = false;
	private boolean compressed = false;
	private boolean signed = false;
	private boolean tokenRequired = false;
	private SharedPreferences prefs;
	/**
	 * A value of 1 selects ApiUrls.buildDeleteUrl, 2 selects ApiUrls.buildScoreUrl, and any other
	 * value selects AppConfig.buildSignedUrl.
	 */
	private int mode;
	
	public boolean getTokenRequired() {
		return tokenRequired;
	}

	public void setTokenRequired(boolean tokenRequired) {
		this.tokenRequired = tokenRequired;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}

	/**
	 * With the dialog cleared, onPreExecute and onPostExecute skip showing and dismissing it.
	 */
	public void clearLoadingDialog() {
		this.loadingDialog = null;
	}

	public void setCallback(ResultCallback<ResultData> callback) {
		this.callback = callback;
	}

	public RequestTask(Context context, boolean encrypted, int mode) {
		this.context = context;
		this.dao = DataDao.getInstance(this.context);
		this.result = new ResultData();
		this.encrypted = encrypted;
		this.loadingDialog = new LoadingDialog(context, context.getResources().getString(ResourceIds.StringRes.loading));
		this.prefs = this.context.getSharedPreferences("alltag", Context.MODE_PRIVATE);
		this.mode = mode;
	}

	@Override
	protected ResultData doInBackground(String... params) {
		Map rawData = new HashMap();
		try {
			String url = "";
			if (mode == 1) {
				url = ApiUrls.buildDeleteUrl(params);
			} else if (mode == 2) {
				url = ApiUrls.buildScoreUrl(params);
			} else {
				url = AppConfig.buildSignedUrl(params);
			}
			
			// loadData receives the flags as they stand when the task runs: compressed, signed and
			// tokenRequired default to false, and encrypted comes from the constructor.
			rawData = dao.loadData(url, encrypted, compressed, signed, tokenRequired, prefs);
			// A null map, a reply without a result or any exception returns null, which onPostExecute
			// reports as no network.
			if (rawData != null && rawData.get("result") != null) {
				if (rawData.get("result").toString().equals("F")) {
					// 失败
					result.setResult(rawData.get("result").toString());
					result.setMessage(rawData.get("msg") != null ? rawData.get("msg").toString() : "");
					// A failure reply returns at once, leaving maxpage, account and data unread.
					return result;
				}
				// A flag other than T or F falls through and returns result without setting any
				// field here.
				if (rawData.get("result").toString().equals("T")) {
					// 成功
					result.setResult(rawData.get("result").toString());
					result.setMessage(rawData.get("msg") == null ? "" : rawData.get("msg").toString());
					// The maxpage and account fields are carried through setMaxPage and
					// setAccount, falling back to "".
					result.setMaxPage(rawData.get("maxpage") == null ? "" : rawData.get("maxpage").toString());
					result.setAccount(rawData.get("account") == null ? "" : rawData.get("account").toString());
					if (rawData.get("data") instanceof ArrayList<?>) {
						
						logger.info("datatype-list");
						
						result.setRecords((ArrayList<HashMap<String, Object>>)rawData.get("data"));
					} else {
						if (rawData.get("data") instanceof Map<?, ?>) {
							
							logger.info("datatype-Map");
							
							result.setExtras((Map<String, Object>)rawData.get("data"));
						} else {
							
							logger.info("datatype-data_map");
							
							result.setDataText(rawData.get("data") != null ? rawData.get("data").toString() : "");
						}
					}
				}
			} else {
				return null;
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
			logger.error("---->" + e.getMessage());
			return null;
		} catch (JsonMappingException e) {
			e.printStackTrace();
			logger.error("---->" + e.getMessage());
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			logger.error("---->" + e.getMessage());
			return null;
		}

		return result;

	}

	@Override
	protected void onPostExecute(ResultData result) {
		super.onPostExecute(result);
		// Dismissal comes first so the dialog closes whichever branch runs below.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		if (result == null) {
			// The no-network toast is shown even without a callback; onNoNetwork follows only when
			// a callback is set.
			ToastTool.makeText(context, context.getResources().getString(ResourceIds.StringRes.no_network), 1000).display();
			if (callback != null) {
				callback.onNoNetwork();
			}

		} else {
			// Any flag value other than F goes to onSuccess.
			if (result.getResult().equals("F")) {
				// Either of these two messages also shows the timeout toast and starts
				// UserLoginActivity, and onFailure still runs afterwards.
				if ("超时！".equals(result.getMessage()) || "token错误".equals(result.getMessage())) {
					ToastTool.makeText(context, context.getResources().getString(ResourceIds.StringRes.timeo_out), 1000).display();
					Intent intent = new Intent();
					intent.setClass(context, UserLoginActivity.class);
					context.startActivity(intent);
				}
				if (callback != null) {
					callback.onFailure(result);
				}
			} else {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

		}
	}

	@Override
	protected void onPreExecute() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

}
