/*
 * ProgressDialog that mirrors each progress value onto an attached RoundProgressBar.
 */
package com.lanmelio.jyt_parent.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.lanmelio.jyt_parent.view.RoundProgressBar;

/** 进度同时显示在圆形进度条上 */
public class MyProgressDialog extends ProgressDialog {
	private RoundProgressBar roundProgressBar;

	public MyProgressDialog(Context context) {
		super(context);
	}

	public void setRoundProgressBar(RoundProgressBar roundProgressBar) {
		this.roundProgressBar = roundProgressBar;
	}

	@Override
	public void setProgress(int value) {
		// The ring clamps to 0..100 whatever the dialog's max is. With no ring attached, only the
		// dialog updates.
		super.setProgress(value);
		if (roundProgressBar != null) {
			roundProgressBar.setProgress(value);
		}
	}
}
