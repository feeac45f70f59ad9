/*
 * Wraps each android.util.Log level (verbose, info, debug, warn, error) in a method that logs only
 * when that level's static flag is true and otherwise returns DO_NOTHING without logging. Callers
 * use it as a drop-in for Log, so one set of flags can silence all of them.
 */
package com.lorvefen.ultimate2015.free.util;

import android.util.Log;

public class ALog {
	
	/**
	 * Returned in place of the Log call's result when a level is switched off.
	 */
	static final int DO_NOTHING = -1;
	
	static boolean isDebuging = true;

	/**
	 * These flags copy isDebuging once, when the class initializes. Changing isDebuging afterwards
	 * leaves them as they were, so each level must be switched on its own.
	 */
	static boolean isVerbosable = isDebuging;
	static boolean isInformable = isDebuging;
	static boolean isDebuggable = isDebuging;
	static boolean isWarnable = isDebuging;
	static boolean isErrorable = isDebuging;

	/**
	 * VERBOSE.
	 */
	public static int v(String tag, String msg) {
		return isVerbosable ? Log.v(tag, msg) : DO_NOTHING;
	}

	public static int v(String tag, String msg, Throwable tr) {
		return isVerbosable ? Log.v(tag, msg, tr) : DO_NOTHING;
	}

	public static int i(String tag, String msg) {
		return isInformable ? Log.i(tag, msg) : DO_NOTHING;
	}

	public static int i(String tag, String msg, Throwable tr) {
		return isInformable ? Log.i(tag, msg, tr) : DO_NOTHING;
	}

	public static int d(String tag, String msg) {
		return isDebuggable ? Log.d(tag, msg) : DO_NOTHING;
	}

	public static int d(String tag, String msg, Throwable tr) {
		return isDebuggable ? Log.d(tag, msg, tr) : DO_NOTHING;
	}

	public static int w(String tag, String msg) {
		return isWarnable ? Log.w(tag, msg) : DO_NOTHING;
	}

	public static int w(String tag, String msg, Throwable tr) {
		return isWarnable ? Log.w(tag, msg, tr) : DO_NOTHING;
	}

	public static int e(String tag, String msg) {
		return isErrorable ? Log.e(tag, msg) : DO_NOTHING;
	}

	public static int e(String tag, String msg, Throwable tr) {
		return isErrorable ? Log.e(tag, msg, tr) : DO_NOTHING;
	}
}
