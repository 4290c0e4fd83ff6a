package cn.welrefen.login.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings and login state, kept in the default shared preferences.
 */
public class PreferenceHelper {

	public static String getString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	/** Forgets the session of the logged-in user; the typed account stays for the login screen. */
	public static void clearLoginInfo(Context context, SharedPreferences prefs) {
		prefs.edit().remove("token").remove("tokenkey").remove("tokenTimeout").remove("time")
				.remove("entuserstate").remove("usertype").remove("userPhoto").commit();
	}
}
