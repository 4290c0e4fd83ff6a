package cn.welrefen.login.lib.utils;

/**
 * Values shared by the login screens. username and password hold the account and password as they
 * are typed, before they are sent.
 */
public class Constants {
	public static String username = "";
	public static String password = "";
	public static int retryCount = 0;
	public static final String phonePattern = "^1[3-9]\\d{9}$";
	public static final String emailPattern = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
}
