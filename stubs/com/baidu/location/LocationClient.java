/*
 * Stand-in for the Baidu location SDK's LocationClient (a location service with its own servers
 * and native code). It stands for the phone's locating: after start() it reports once, on the
 * main thread, the fix that the system properties location.type ("gps" or "network") and
 * location.city (the city as the service names it, e.g. 杭州市) describe; with a type and no city,
 * a fix without its address; with neither, a failed fix. stop() ends reports.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private BDLocation locate() {
		String city = System.getProperty("location.city", "");
		String type = System.getProperty("location.type");
		if (city.isEmpty() && type == null) {
			return new BDLocation(BDLocation.TypeServerError, null);
		}
		boolean gps = "gps".equals(type) && (option == null || option.openGps);
		return new BDLocation(gps ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation, city.isEmpty() ? null : city);
	}
}
