/*
 * Carries a device's id and name as a Serializable pair. The fixed serialVersionUID keeps stored
 * or passed instances readable while the fields stay compatible.
 */
package com.welteren.entity;

import java.io.Serializable;

/**
 * 设备信息
 */
public class DeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String deviceId;// 设备编号
	private String deviceName;// 设备名称

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
}
