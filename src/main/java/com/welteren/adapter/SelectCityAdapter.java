/*
 * Binds a list of CityInfo to rows whose tv_city text shows the city name: selected cities are
 * drawn white on green, the others black on white. The public constructor always uses the
 * city_select layout. Subclasses pick their own layout through the protected constructor and may
 * replace the list, then call updata().
 */
package com.welteren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteren.air.R;
import com.welteren.entity.CityInfo;

import java.util.ArrayList;

/**
 * 热门城市表格，选中的城市另色显示
 */
public class SelectCityAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Protected so a subclass can replace it. A null list makes getCount and getView throw.
	 */
	protected ArrayList<CityInfo> list;
	private int layout;

	public SelectCityAdapter(Context context, ArrayList<CityInfo> list) {
		this(context, list, R.layout.city_select);
	}

	protected SelectCityAdapter(Context context, ArrayList<CityInfo> list,
			int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	// 刷新
	public void updata() {
		notifyDataSetChanged();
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
		// The position doubles as the id, so an id names a different city after the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is offered, with attachToRoot false as
		// AdapterView requires.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					layout, parent, false);
		}
		TextView tv_city = (TextView) convertView.findViewById(R.id.tv_city);
		CityInfo info = list.get(position);
		tv_city.setText(info.getCityName());
		tv_city.setSelected(info.isSelected());
		// Both branches set the background and the text colour because a recycled row still
		// carries the colours of the city it showed before.
		if (info.isSelected()) {
			tv_city.setBackgroundResource(R.color.green);
			tv_city.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			tv_city.setBackgroundResource(R.color.white);
			tv_city.setTextColor(context.getResources().getColor(R.color.pure_black));
		}
		return convertView;
	}
}
