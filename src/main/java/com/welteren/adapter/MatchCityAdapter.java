/*
 * Shows city search results in city_item rows and lets the caller swap in a new result list, then
 * redraw.
 */
package com.welteren.adapter;

import android.content.Context;

import com.welteren.air.R;
import com.welteren.entity.CityInfo;

import java.util.ArrayList;

/**
 * 搜索到的城市
 */
public class MatchCityAdapter extends SelectCityAdapter {

	public MatchCityAdapter(Context context, ArrayList<CityInfo> list) {
		super(context, list, R.layout.city_item);
	}

	// 显示新的结果
	public void updata(ArrayList<CityInfo> list) {
		// The base class reads this shared field on every call, so the swap takes effect once
		// updata() notifies the view.
		this.list = list;
		updata();
	}
}
