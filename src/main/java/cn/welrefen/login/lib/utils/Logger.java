/*
 * Wraps android.util.Log behind a per-instance tag and a switch read from AppConfig.useTestServer
 * when the logger is built; when the switch is false, every method does nothing.
 */
package cn.welrefen.login.lib.utils;

import android.util.Log;

public class Logger {
	
	private String tag = "# GTVLog #";
	
	private boolean enabled = AppConfig.useTestServer;
		
	public Logger(String tag){
		this.tag  = tag;
	}
	
	/**
	 * Uses the simple class name of the given object as the tag, so the object must not be null.
	 */
	public Logger(Object object) {
		this(object.getClass().getSimpleName());
	}

	public String getTag() {
		return tag;
	}

	public void verbose(String msg){
		if (enabled) Log.v(tag, msg);
	}
	
	public void debug(String msg){
		if(enabled)Log.d(tag, msg);
	}
	
	public void info(String msg){
		if(enabled) Log.i(tag, msg);
	}
	
	public void warn(String msg){
		if (enabled) Log.w(tag, msg);
	}
	
	public void error(String msg){
		if(enabled) Log.e(tag, msg);
	}
	
	public void errorWithException(String msg,Exception e){
		
		if(enabled){
			
			StringBuilder sb = new StringBuilder();
			// Appends the exception through its toString, so only its class and message are
			// logged, not the stack trace.
			sb.append(msg).append(" err:").append(e);
			
			
			Log.e(tag, sb.toString());
			
		}
		
		
	}
	
}
