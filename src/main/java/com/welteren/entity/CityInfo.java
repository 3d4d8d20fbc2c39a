/*
 * Holds one city's name and whether it is selected; SelectCityAdapter reads both to draw a row.
 */
package com.welteren.entity;

/**
 * 城市
 */
public class CityInfo {
	private String cityName;
	private boolean selected;// 是否选中

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
