package cn.welrefen.login.lib.utils;

import android.text.TextUtils;

import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Server addresses, the request signer and shared settings. The server address comes from the
 * system property welvito.baseUrl.
 */
public class AppConfig {

	public static boolean useTestServer = false;
	public static String baseUrl = System.getProperty("welvito.baseUrl", "http://127.0.0.1:18080/");
	public static String apiUrl = baseUrl + "project/";
	public static String signSecret = System.getProperty("welvito.signSecret", "");
	public static final Executor executor = Executors.newFixedThreadPool(4);

	public static class Constants extends cn.welrefen.login.lib.utils.Constants {
		public static String qqAppId = "";
		public static String qqAppKey = "";
		public static String wechatAppId = "";
		public static String wechatAppSecret = "";
	}

	public static class Patterns extends cn.welrefen.login.lib.utils.Constants {
	}

	public static String getUpdateVersionUrl() {
		return baseUrl + "phoneVersion.jhtml";
	}

	public static String buildSignedUrl(String... paramArr) {
		return baseUrl + "phoneApi.jhtml?" + sign(paramArr);
	}

	public static String buildIndexUrl(String... paramArr) {
		return baseUrl + "phoneIndex.jhtml?" + sign(paramArr);
	}

	// The sorted params joined as "k=v&", then "sign=" and the MD5 of that text and the secret.
	private static String sign(String... paramArr) {
		TreeSet<String> paramSet = new TreeSet<String>();
		for (String param : paramArr) {
			paramSet.add(param + "&");
		}
		String signSrc = TextUtils.join("", paramSet);
		return signSrc + "sign=" + Md5Utils.md5Hex(signSrc + signSecret);
	}
}
