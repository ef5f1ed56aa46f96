/*
 * Keeps one static stack of activities that lasts as long as the process; pushActivity adds to its
 * top.
 */
package com.pelrelia.common.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity堆栈管理
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance = new AppManager();

	public static AppManager getAppManager() {
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}
}
