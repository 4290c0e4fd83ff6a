/*
 * Small helpers for app info, screen metrics, text matching, login gating and the device address.
 * Each method is static and keeps no state. checkLoginOrRedirect reads the token through
 * ApiUrls.getToken and opens the login screen when it is missing.
 */
package cn.welrefen.login.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.welrefen.login.lib.activity.UserLoginActivity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

public class AppUtils {

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name gives an empty string, not null.
			return "";
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dpToPx(Context context, float dp) {
		// Adds 0.5 before truncating to round to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Returns true when it redirected, meaning the token was null or blank and the login activity
	 * was started; false means the caller may go on.
	 */
	public static boolean checkLoginOrRedirect(Context context) {

		boolean result = false;

		if (ApiUrls.getToken(context) == null
				|| ApiUrls.getToken(context).trim().length() == 0) {

			Intent intent = new Intent();
			intent.setClass(context, UserLoginActivity.class);
			context.startActivity(intent);

			result = true;
		}

		return result;
	}

	public static boolean matchesRegex(String text,String regexStr){
		Pattern pattern=Pattern.compile(regexStr);
		Matcher matcher = pattern.matcher(text);
		// matches requires the whole text to fit the pattern, not just a part of it, and the
		// pattern is compiled anew on each call.
		return matcher.matches();
	}	
	
	public static boolean matchesPhone(String text,String regexStr){
		Pattern pattern=Pattern.compile(regexStr);
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}
	
	public static boolean matchesRegexSecond(String text,String regexStr){
		Pattern pattern=Pattern.compile(regexStr);
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}
	
	public static boolean matchesRegexThird(String text,String regexStr){
		Pattern pattern=Pattern.compile(regexStr);
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}
	
    public static String getLocalIpAddress() {  
        try {  
            for (Enumeration<NetworkInterface> en = NetworkInterface  
                    .getNetworkInterfaces(); en.hasMoreElements();) {  
                NetworkInterface intf = en.nextElement();  
                for (Enumeration<InetAddress> enumIpAddr = intf  
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {  
                    InetAddress inetAddress = enumIpAddr.nextElement();  
                    // Returns the first non-loopback IPv4 address in the order the interfaces and
                    // their addresses are listed.
                    if (!inetAddress.isLoopbackAddress()  
                            && InetAddressUtils.isIPv4Address(inetAddress  
                                    .getHostAddress())) {  
                        return inetAddress.getHostAddress();  
                    }  
                }  
            }  
        } catch (SocketException ex) {  
            Log.e("WifiPreference IpAddress", ex.toString());  
        }  
        // No such address, or a SocketException, which is logged, gives an empty string.
        return "";  
    }  

}
