/*
 * Shows a toast in one call, short or long; the message goes to Toast.makeText unchanged and is
 * shown at once.
 */
package com.lanmelio.jyt_parent.utils;

import android.content.Context;
import android.widget.Toast;

public class AppToast {

	public static void toastShortMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void toastLongMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
