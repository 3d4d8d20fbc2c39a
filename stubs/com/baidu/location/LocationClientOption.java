/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the options LocationClient is given.
 * Only the GPS switch matters here; the stand-in reports one fix with a city, whatever address
 * type, coordinate type or scan span is asked for.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
