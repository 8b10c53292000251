// Stand-in for the push service's (JPush) API: there is no push service here.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	/**
	 * Does nothing here, whereas JPush's onResume records page statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
