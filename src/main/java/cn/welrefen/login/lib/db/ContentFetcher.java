package cn.welrefen.login.lib.db;

import android.app.Activity;

import cn.welrefen.login.lib.net.HttpUtil;

import java.io.IOException;

/**
 * Fetches the text at a URL.
 */
public class ContentFetcher {
	public static String getContent(Activity activity, String url) throws IOException {
		return HttpUtil.httpGet(url);
	}
}
