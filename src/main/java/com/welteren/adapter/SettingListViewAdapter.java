/*
 * Shows each string of the list in the tv_setting text view of a seting_item row, using
 * ArrayAdapter's own view handling.
 */
package com.welteren.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welteren.air.R;

import java.util.ArrayList;

/**
 * 菜单列表
 */
public class SettingListViewAdapter extends ArrayAdapter<String> {

	public SettingListViewAdapter(Context context, ArrayList<String> list) {
		super(context, R.layout.seting_item, R.id.tv_setting, list);
	}
}
