/*
 * Produces MD5 signatures over a "|"-joined record of device fields (client type, device ID,
 * platform, local IPv4, protocol version), call parameters and a private key. A single instance is
 * made through getInstance, whose constructor fills the static imei, so signing should follow
 * getInstance. localIp is computed once when the class loads. The three sign methods differ only
 * in which fields they include and in their order, and that order is part of the hashed result.
 */
package cn.welrefen.login.lib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.welrefen.login.lib.ImageApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public final class DeviceSigner {

	private Context context;
	private static DeviceSigner instance;
	private String private_key = "YOUR_PRIVATE_KEY";
	
	public static String imei;
	
	public static String protocol_version = "2";
	
	public static String client_type = "3";
	
	public final static String platform = "android";
	
	public String signWithParams(String param1,String param2,String param3){
	    // Order: client type, imei, platform, localIp, param2, protocol version, param3, param1,
	    // key.
	    this.signature= client_type + "|" + imei + "|" + platform+"|"+localIp+"|"+param2+"|"+protocol_version+"|"+param3+"|"+param1+"|"+private_key;

	    this.signature=md5Sign(this.signature);
	    return this.signature;
	}   	
	
	
	private String signature;
	
	/**
	 * Looks the address up to twice; if no non-loopback IPv4 address is found, the fixed fallback
	 * is used.
	 */
	public static String localIp=getLocalIpAddress()=="" ? "10.0.2.15" : getLocalIpAddress();

	private DeviceSigner(Context context) {
		this.context = context;
		this.imei = getDeviceId();
	}

	/**
	 * Keeps the application context, and later calls ignore their argument.
	 */
	public static DeviceSigner getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceSigner(context.getApplicationContext());
		}
		return instance;
	}

	private String md5Sign(String string){
		return Md5Utils.md5HexSafe(string);
	}
	
	
	/**
	 * Returns the first non-loopback IPv4 address across all interfaces, or "" if there is none or
	 * a SocketException occurs.
	 */
	private static String getLocalIpAddress() { 
        try { 
            for (Enumeration<NetworkInterface> en = NetworkInterface 
                    .getNetworkInterfaces(); en.hasMoreElements();) { 
                NetworkInterface intf = en.nextElement(); 
                for (Enumeration<InetAddress> enumIpAddr = intf 
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) { 
                    InetAddress inetAddress = enumIpAddr.nextElement(); 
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
        return ""; 
    } 
	
	public String signWithParamsAlt(String param1, String param2, String param3){
	    // Same fields as signWithParams, but the protocol version comes before the parameters,
	    // which follow as param3, param1, param2.
	    this.signature= client_type + "|" + imei + "|" + platform+"|"+localIp+"|"+protocol_version+"|"+param3+"|"+param1+"|"+param2+"|"+private_key;

	    this.signature=md5Sign(this.signature);
	    return this.signature;
	}
	
	public String signDefault(){
	    // Leaves out localIp and signs the two ImageApplication strings instead of call
	    // parameters.
	    this.signature= client_type + "|" + imei + "|" + platform+"|"+
	    		protocol_version+"|"+ImageApplication.unusedStringB+"|"+ImageApplication.unusedStringC+"|"+private_key;
	    this.signature=md5Sign(this.signature);
	    
	    return this.signature;
	}
	
	private String getDeviceId(){
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
		return tm.getDeviceId();
	}

}
