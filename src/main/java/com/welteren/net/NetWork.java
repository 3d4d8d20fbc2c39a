/*
 * Runs one HTTP GET on a new thread and reports to a Handler. On success the whole body goes as a
 * UTF-8 string in a message carrying the caller's what code. A non-200 status or any exception
 * sends an empty message with what 0.
 */
package com.welteren.net;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWork {

	/**
	 * 在子线程里GET请求url，成功时发送what消息，obj为返回内容；失败时发送空消息0
	 */
	public static void QueryInfo(final Handler handler, final String url,
			final int what) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();
					// Connecting and reading each wait at most 5 seconds. A timeout throws and
					// ends in the catch as a what-0 message.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						// Failure and success share the handler, so a caller needs a non-zero what
						// to tell a response from an error.
						handler.sendEmptyMessage(0);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					// The body is collected fully in memory before decoding, so multi-byte UTF-8
					// characters split across 1024-byte reads stay intact.
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					in.close();
					conn.disconnect();
					Message msg = handler.obtainMessage(what, out.toString("UTF-8"));
					handler.sendMessage(msg);
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}
}
