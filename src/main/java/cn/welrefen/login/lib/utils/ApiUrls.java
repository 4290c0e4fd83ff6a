/*
 * Builds request URLs for the server endpoints and caches the login token read from preferences.
 * Each build method suffixes every "key=value" argument with "&", sorts and de-duplicates the
 * arguments in a TreeSet, and joins them. It then appends "sign=" plus the MD5 hex of the joined
 * text followed by AppConfig.signSecret, and puts the endpoint path in front. The int constants at
 * the end are shared codes with no logic here.
 */
package cn.welrefen.login.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.TreeSet;

public class ApiUrls {
	
	/**
	 * Shared across the process; null or empty means the token has to be read again from
	 * preferences.
	 */
	public static String cachedToken = null;
	
	/**
	 * Loads the token under the "token" key on first use; an empty stored value leaves the cache
	 * empty, so it is read again on every call until a token is saved.
	 */
	public static String getToken(Context context){
		if(cachedToken == null || cachedToken.length() == 0){
			cachedToken = PreferenceHelper.getString(context, "token", "");
		}
		return cachedToken;
	}


	/**
	 * Each path ends in "?" so the build methods can append the signed query directly.
	 */
	public final static String deleteUrl = AppConfig.baseUrl + "phoneDelete.jhtml?";
	public final static String scoreUrl = AppConfig.baseUrl + "phoneScore.jhtml?";
	public final static String submitInvoiceCheckUrl = AppConfig.baseUrl + "fpcy/phone/submitInvoiceCheck.tg?";
	public final static String detailsInvoiceCheckUrl = AppConfig.baseUrl + "fpcy/phone/getDetailsInvoiceCheck.tg?";
	public final static String listInvoiceCheckUrl = AppConfig.baseUrl + "fpcy/phone/listInvoiceCheck.tg?";


	public final static String commentUrl = AppConfig.baseUrl + "phoneComment.jhtml?";
	public final static String publishUrl = AppConfig.baseUrl + "phonePublish.jhtml?";
	public final static String updateUrl = AppConfig.baseUrl + "phoneUpdate.jhtml?";


	
	/**
	 * Example: ("b=2", "a=1") gives the set {"a=1&", "b=2&"}, whose toString "[a=1&, b=2&]" is cut
	 * to "a=1&b=2&". The result is deleteUrl + "a=1&b=2&sign=" + md5Hex("a=1&b=2&" + signSecret).
	 * Identical arguments collapse to one entry, and with no arguments only "sign=" over the
	 * secret alone is appended.
	 */
	public static String buildDeleteUrl(String... paramArr){

		TreeSet<String> paramSet=new TreeSet<String>();
			for(String param:paramArr){
				paramSet.add(param+"&");
			}
			String signSrc=paramSet.toString();
			// Strips the brackets and ", " separators from TreeSet.toString. This also removes any
			// comma or space inside a parameter value, so both the signed text and the URL carry
			// the stripped value.
			signSrc=signSrc.substring(1, signSrc.length()-1).trim().replaceAll(",", "").replaceAll(" ", "");
			String sign="sign="+Md5Utils.md5Hex(signSrc+AppConfig.signSecret);
			signSrc+=sign;
			
			return deleteUrl + signSrc;

		
	}


	public static String buildScoreUrl(String... paramArr){

		TreeSet<String> paramSet=new TreeSet<String>();
			for(String param:paramArr){
				paramSet.add(param+"&");
			}
			String signSrc=paramSet.toString();
			signSrc=signSrc.substring(1, signSrc.length()-1).trim().replaceAll(",", "").replaceAll(" ", "");
			String sign="sign="+Md5Utils.md5Hex(signSrc+AppConfig.signSecret);
			signSrc+=sign;
			
			return scoreUrl + signSrc;

		
	}


	public static String buildSubmitInvoiceCheckUrl(String... paramArr){

		TreeSet<String> paramSet=new TreeSet<String>();
			for(String param:paramArr){
				paramSet.add(param+"&");
			}
			String signSrc=paramSet.toString();
			signSrc=signSrc.substring(1, signSrc.length()-1).trim().replaceAll(",", "").replaceAll(" ", "");
			String sign="sign="+Md5Utils.md5Hex(signSrc+AppConfig.signSecret);
			signSrc+=sign;
			
			return submitInvoiceCheckUrl + signSrc;

		
	}


	public static String buildDetailsInvoiceCheckUrl(String... paramArr){

		TreeSet<String> paramSet=new TreeSet<String>();
			for(String param:paramArr){
				paramSet.add(param+"&");
			}
			String signSrc=paramSet.toString();
			signSrc=signSrc.substring(1, signSrc.length()-1).trim().replaceAll(",", "").replaceAll(" ", "");
			String sign="sign="+Md5Utils.md5Hex(signSrc+AppConfig.signSecret);
			signSrc+=sign;
			
			return detailsInvoiceCheckUrl + signSrc;

		
	}


	public static String buildListInvoiceCheckUrl(String... paramArr){

		TreeSet<String> paramSet=new TreeSet<String>();
			for(String param:paramArr){
				paramSet.add(param+"&");
			}
			String signSrc=paramSet.toString();
			signSrc=signSrc.substring(1, signSrc.length()-1).trim().replaceAll(",", "").replaceAll(" ", "");
			String sign="sign="+Md5Utils.md5Hex(signSrc+AppConfig.signSecret);
			signSrc+=sign;
			
			return listInvoiceCheckUrl + signSrc;

		
	}


	/**
	 * Joins the sorted entries with TextUtils.join instead of stripping toString, so commas and
	 * spaces inside values are kept; for values without them the output matches the other build
	 * methods.
	 */
	public static String buildCommentUrl(String... paramArr){

		TreeSet<String> paramSet=new TreeSet<String>();
			for(String param:paramArr){
				paramSet.add(param+"&");
			}
			String signSrc=TextUtils.join("", paramSet);
			String sign="sign="+Md5Utils.md5Hex(signSrc+AppConfig.signSecret);
			signSrc+=sign;
			
			return commentUrl + signSrc;

		
	}


	public static String buildPublishUrl(String... paramArr){

		TreeSet<String> paramSet=new TreeSet<String>();
			for(String param:paramArr){
				paramSet.add(param+"&");
			}
			String signSrc=paramSet.toString();
			signSrc=signSrc.substring(1, signSrc.length()-1).trim().replaceAll(",", "").replaceAll(" ", "");
			String sign="sign="+Md5Utils.md5Hex(signSrc+AppConfig.signSecret);
			signSrc+=sign;
			
			return publishUrl + signSrc;

		
	}


	public static String buildUpdateUrl(String... paramArr){

		TreeSet<String> paramSet=new TreeSet<String>();
			for(String param:paramArr){
				paramSet.add(param+"&");
			}
			String signSrc=paramSet.toString();
			signSrc=signSrc.substring(1, signSrc.length()-1).trim().replaceAll(",", "").replaceAll(" ", "");
			String sign="sign="+Md5Utils.md5Hex(signSrc+AppConfig.signSecret);
			signSrc+=sign;
			
			return updateUrl + signSrc;

		
	}


	public static final int RESULT_NONE = 0;
	public static final int RESULT_OK = 1;
	public static final int RESULT_FAILED = 2;
	

	public static final int MODE_DEFAULT = 1;
	public static final int MODE_SECOND = 2;
	public static final int MODE_THIRD = 3;
	public static final int MODE_FOURTH = 4;
	
	public static final int STATUS_CODE_256 = 256;
	public static final int STATUS_CODE_257 = 257;
	public static final int STATUS_CODE_258 = 258;
	public static final int STATUS_CODE_259 = 259;
	public static final int STATUS_CODE_260 = 260;
	public static final int STATUS_CODE_261 = 261;
	
	
}
