/*
 * Fetches a URL built from the given parameters, parses the JSON reply into a map, and copies its
 * result flag, message and data into a ResultData that is handed to the callback. The fetch and
 * parse run on the calling thread, unlike in RequestTask. One ResultData is created per instance,
 * so repeated request calls write into the same object.
 */
package cn.welrefen.login.lib.request;

import android.app.Activity;

import cn.welrefen.login.lib.db.ContentFetcher;
import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonRequest {

	Logger logger=new Logger(this.getClass().getSimpleName());
	private Activity activity;
	private ObjectMapper mapper;
	private ResultData result;
	/**
	 * Set through the two-argument constructor or setCallback; with no callback, request still
	 * fetches and parses but reports nothing.
	 */
	private ResultCallback<ResultData> callback;
	private String responseText;
	
	public JsonRequest (Activity activity) {
		this.activity = activity;
		this.mapper = new ObjectMapper();
		this.result = new ResultData();
	}
	
	public JsonRequest (Activity activity, ResultCallback<ResultData> callback) {
		this.activity = activity;
		this.mapper = new ObjectMapper();
		this.result = new ResultData();
		this.callback = callback;
	}
	
	public void setCallback (ResultCallback<ResultData> callback){
		this.callback = callback;
	}

	/**
	 * Parse and I/O failures are only printed and logged; the callback is not called in that case,
	 * nor when the reply has no result key.
	 */
	public void request (String...params) {
		try {
			responseText = ContentFetcher.getContent(activity, AppConfig.buildIndexUrl(params));
			Map rawData = mapper.readValue(responseText, Map.class);

			if (rawData != null && rawData.get("result") != null) {
				if (rawData.get("result").toString().equals("F")) {
					// The "T"/"F" result flag is stored through setResult and the message through
					// setMessage; RequestTask reads getResult() as that flag.
					result.setResult(rawData.get("result").toString());
					result.setMessage(rawData.get("msg") == null ? "" : rawData.get("msg").toString());
				}
				if (rawData.get("result").toString().equals("T")) {
					result.setResult(rawData.get("result").toString());
					result.setMessage(rawData.get("msg") == null ? "" : rawData.get("msg").toString());
					
					logger.error("取到的数据---->" + rawData.get("data"));
					
					// Jackson turns a JSON array into an ArrayList and an object into a Map. Any
					// other value is kept as its string in dataText.
					if (rawData.get("data") instanceof ArrayList<?>) {
						result.setRecords((ArrayList<HashMap<String, Object>>)rawData.get("data"));
					} else {
						if (rawData.get("data") instanceof Map<?, ?>) {
							result.setExtras((Map<String, Object>)rawData.get("data"));
						} else {
							result.setDataText(rawData.get("data") == null ? "" : rawData.get("data").toString());
						}
					}
				}
				// result is never null here, so onSuccess runs for an F reply as well as a T
				// reply, and for any other flag with the fields left as they were.
				if (result != null && callback != null) {
					callback.onSuccess(result);
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
			logger.error("---->"+e.getMessage());
		} catch (JsonMappingException e) {
			e.printStackTrace();
			logger.error("---->"+e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			logger.error("---->"+e.getMessage());
		}
	}
	
}
