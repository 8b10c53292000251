/*
 * Thin wrappers over android.util.Log and System.out, each of which checks one static switch
 * before writing. The single-argument forms use the fixed tag JYT, and the two-argument forms take
 * a tag from the caller.
 */
package com.lanmelio.jyt_parent.utils;

import android.util.Log;

public class LogUtil {

	/**
	 * Every method checks this flag. It starts true and this class never changes it, so logging is
	 * on.
	 */
	private static boolean showLogEnabled = true;
	private static final String TAG = "JYT";

	/**
	 * Writes to standard output, not the Android log, with no tag or level.
	 */
	public static void out(String msg) {
		if (showLogEnabled) {
			System.out.println(msg);
		}
	}

	public static void d(String msg) {
		if (showLogEnabled) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (showLogEnabled) {
			Log.i(TAG, msg);
		}

	}

	public static void v(String msg) {
		if (showLogEnabled) {
			Log.v(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (showLogEnabled) {
			Log.w(TAG, msg);
		}

	}

	public static void e(String msg) {
		if (showLogEnabled) {
			Log.e(TAG, msg);
		}

	}

	/**
	 * Passes the throwable so that its stack trace is logged under the same tag.
	 */
	public static void e(String msg, Throwable e) {
		if (showLogEnabled) {
			Log.e(TAG, msg, e);
		}

	}

	public static void d(String tag, String msg) {
		if (showLogEnabled) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (showLogEnabled) {
			Log.i(tag, msg);
		}

	}

	public static void v(String tag, String msg) {
		if (showLogEnabled) {
			Log.v(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (showLogEnabled) {
			Log.w(tag, msg);
		}

	}

	public static void e(String tag, String msg) {
		if (showLogEnabled) {
			Log.e(tag, msg);
		}

	}

	public static void e(String tag, String msg, Throwable e) {
		if (showLogEnabled) {
			Log.e(tag, msg, e);
		}

	}
}
