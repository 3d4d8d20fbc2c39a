/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * before that. It also collects the Activities handed to addActivity so exit can finish them all.
 * It holds the server base url, which starts as Consts.URL and is replaced through set.
 */
package com.welteren.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序：记住打开的页面，保存服务器地址
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private List<Activity> activityList = new ArrayList<Activity>();
	private String url = Consts.URL;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	// 记住打开的页面
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭记住的所有页面
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after finishing, so a later exit does not finish the same Activities again and
		// the list does not keep them alive.
		activityList.clear();
	}

	public String get() {
		return url;
	}

	public void set(String url) {
		this.url = url;
	}
}
