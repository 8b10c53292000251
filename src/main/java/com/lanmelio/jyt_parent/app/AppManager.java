/*
 * Keeps a static stack of open activities so the current one can be found and one or all of them
 * can be finished.
 */
package com.lanmelio.jyt_parent.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/** 打开的 Activity 栈 */
public class AppManager {
	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static final AppManager instance = new AppManager();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 当前（最后加入的）Activity，没有时为 null */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		// Iterates over a copy, so the loop is not broken if the stack changes while activities
		// finish; the stack is emptied afterwards.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
