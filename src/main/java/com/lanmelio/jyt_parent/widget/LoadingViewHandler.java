/*
 * Creates a ProgressDialog with the given message but does not show it; the caller shows and
 * dismisses it.
 */
package com.lanmelio.jyt_parent.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingViewHandler {

	public static ProgressDialog creteProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		return dialog;
	}
}
