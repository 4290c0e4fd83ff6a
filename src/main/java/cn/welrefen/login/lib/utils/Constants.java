package cn.welrefen.login.lib.utils;

/**
 * Values shared by the login screens. token and deviceId hold the account and password as they are
 * typed, before they are sent.
 */
public class Constants {
	public static String token = "";
	public static String deviceId = "";
	public static int retryCount = 0;
	public static final String phonePattern = "^1[3-9]\\d{9}$";
	public static final String emailPattern = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
}
