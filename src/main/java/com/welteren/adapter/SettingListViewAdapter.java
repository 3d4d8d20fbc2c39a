package com.welteren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteren.air.R;

import java.util.ArrayList;

/**
 * 菜单列表
 */
public class SettingListViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;

	public SettingListViewAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.seting_item, parent, false);
		}
		TextView tv_setting = (TextView) convertView.findViewById(R.id.tv_setting);
		tv_setting.setText(list.get(position));
		return convertView;
	}
}
