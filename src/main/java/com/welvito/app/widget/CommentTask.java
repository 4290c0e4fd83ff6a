/*
 * Posts one reply to the server and reports the outcome. It builds a comment URL from the popup's
 * commentId, the text, the current time and the stored token, then fetches it through HttpUtil.
 * Once a response arrives, it resets the popup's input on the UI thread and parses the JSON; a
 * result of "T" sends MSG_SENT to the popup's resultHandler.
 */
package com.welvito.app.widget;

import android.app.Activity;
import android.os.Bundle;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.ApiUrls;

import java.util.HashMap;
import java.util.Map;

//发表回复专用线程
class CommentTask implements Runnable {
	final EditPopupWindow owner;
	private final Activity activity;
	private final String text;

	CommentTask(EditPopupWindow owner, Activity activity, String text) {
		this.owner = owner;
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		try {
			String url = ApiUrls.buildCommentUrl("api=phoneService_comment", "id=" + owner.commentId, "text=" + text,
					"time=" + System.currentTimeMillis(), "token=" + ApiUrls.getToken(activity), "version=1", null);

			String response = HttpUtil.getWithParams(activity, url);

			// This runs as soon as any response comes back, even a failed one; if the fetch itself
			// throws, the input is not reset.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					owner.resetInput();
				}
			});

			HashMap<String, Object> map = (HashMap<String, Object>) owner.mapper.readValue(response, Map.class);
			bundle.putString("msg", map.get("msg") != null ? map.get("msg").toString() : null);
			// A missing result key or a null resultHandler throws here, and the catch only prints
			// it, so no message is sent.
			if (map.get("result").equals("T")) {
				owner.resultHandler.sendEmptyMessage(EditPopupWindow.MSG_SENT);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
