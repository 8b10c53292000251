/*
 * Provides one shared, eagerly created helper whose Notifier clears the app's new-message
 * notification through the system NotificationManager.
 */
package com.lanmelio.jyt_parent.imhx.applib.controller;

import android.app.NotificationManager;
import android.content.Context;

import com.lanmelio.jyt_parent.app.AppApplication;

public class HXSDKHelper {
	private static final HXSDKHelper instance = new HXSDKHelper();
	private final Notifier notifier = new Notifier();

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public Notifier getNotifier() {
		return notifier;
	}

	/** 新消息通知 */
	public static class Notifier {
		/**
		 * reset cancels only a notification posted under this id; notifications with other ids
		 * stay.
		 */
		static final int NOTIFY_ID = 341;

		/** 清除应用的新消息通知 */
		public void reset() {
			NotificationManager manager = (NotificationManager) AppApplication.getInstance()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(NOTIFY_ID);
		}
	}
}
