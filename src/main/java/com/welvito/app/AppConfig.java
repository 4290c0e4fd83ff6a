/*
 * Holds one compile-time boolean constant, DE, which is set to false.
 */
package com.welvito.app;

public final class AppConfig {

	/**
	 * 调试模式
	 */
	public final static boolean DE = false; 
	
}
