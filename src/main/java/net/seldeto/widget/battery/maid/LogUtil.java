/*
 * Thin static wrappers that forward a tag and a message to Android's Log, at debug or at error
 * level.
 */
package net.seldeto.widget.battery.maid;

import android.util.Log;

/**
 * Log
 */

public class LogUtil {
	/**
	 * Logger Debug
	 */
	static public void logD(String className, String msg){
		Log.d(className, msg);
	}
	
	/**
	 * Logger Error
	 */
	static public void logE(String className, String msg){
		Log.e(className, msg);
	}
}
