/*
 * Asks ConnectivityManager for the active network and returns its type constant. It returns -1
 * when there is no active network or it is not connected, so callers test for -1 before going
 * online.
 */
package com.welteren.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpUtils {

	/**
	 * 网络状态：没有连接时返回-1，否则返回当前网络的类型
	 */
	public static int getNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}
}
