/*
 * Wraps an AlertDialog.Builder holding a message, an optional title and an optional cancel button.
 * The builder is kept, and each show call builds and shows a new dialog from it.
 */
package com.lanmelio.jyt_parent.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** 提示对话框：确定按钮回调 SetOnSuccessListener 设置的监听 */
public class DialogTips {
	private AlertDialog.Builder builder;
	private DialogInterface.OnClickListener onSuccessListener;

	public DialogTips(Context context, String title, String message, String buttonText,
			boolean hasNegative, boolean hasTitle) {
		builder = new AlertDialog.Builder(context).setMessage(message);
		if (hasTitle) {
			builder.setTitle(title);
		}
		// The listener is read only when the button is pressed, so SetOnSuccessListener may be
		// called after construction or even after show. With none set, the press just dismisses
		// the dialog.
		builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onSuccessListener != null) {
					onSuccessListener.onClick(dialog, which);
				}
			}
		});
		if (hasNegative) {
			// A null listener still dismisses the dialog when pressed.
			builder.setNegativeButton("取消", null);
		}
	}

	public void SetOnSuccessListener(DialogInterface.OnClickListener listener) {
		onSuccessListener = listener;
	}

	public void show() {
		builder.show();
	}
}
