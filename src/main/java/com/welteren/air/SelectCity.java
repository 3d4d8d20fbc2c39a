/*
 * Lets the user pick a city from a grid built from City.cities or by typing into a search box that
 * filters City.autoCities. Either choice is written to default preferences under "city", and then
 * the activity finishes. initData fills the grid list and the search source once during onCreate,
 * marking the grid entry that equals the saved city. Each text change reruns search, shows the
 * matches in the list view and hides the grid. The list click handler reads the same filtered list
 * the adapter shows.
 */
package com.welteren.air;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welteren.adapter.MatchCityAdapter;
import com.welteren.adapter.SelectCityAdapter;
import com.welteren.entity.City;
import com.welteren.entity.CityInfo;
import com.welteren.util.ChineseSpelling;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择城市
 * 
 */
public class SelectCity extends Activity {

	private ListView listview;
	private ArrayList<CityInfo> list;
	private TextView tv_tip;
	private AutoCompleteTextView alt;
	private ChineseSpelling cs;
	private MatchCityAdapter lv_adapter;
	private ImageView iv_menu, iv_share, iv_select;
	private TextView tv_title;
	private GridView gv_city;
	private SelectCityAdapter gv_adapter;
	private SharedPreferences sp;
	/**
	 * citylist is the search source, newlist is the buffer search refills on each keystroke, and
	 * last refers to whatever search returned, which is newlist itself.
	 */
	ArrayList<CityInfo> citylist = new ArrayList<CityInfo>();
	ArrayList<CityInfo> newlist = new ArrayList<CityInfo>();
	ArrayList<CityInfo> last;
	LinearLayout ll_gv_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_city);
		// sp must be set before initView, because initData reads the saved "city" from it.
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		list = new ArrayList<CityInfo>();
		initView();
		// cs is only used when the text changes, which happens after onCreate, so assigning it
		// after initView still precedes its first use.
		cs = ChineseSpelling.getInstance();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv);
		gv_city = (GridView) findViewById(R.id.gv_city);
		iv_menu = (ImageView) findViewById(R.id.iv_menu);
		iv_select = (ImageView) findViewById(R.id.iv_select);
		alt = (AutoCompleteTextView) findViewById(R.id.editText1);
		listview = (ListView) findViewById(R.id.lv_city);
		ll_gv_city = (LinearLayout) findViewById(R.id.ll_gv_city);

		alt.setThreshold(1);
		alt.addTextChangedListener(new myWatcher());

		iv_menu.setVisibility(View.GONE);
		
		tv_title.setText("选择城市");
		initData();
		gv_adapter = new SelectCityAdapter(this, list);
		gv_city.setAdapter(gv_adapter);
		gv_city.setOnItemClickListener(new myItemClickListener());
	}

	class myItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {

			// 标记选中的城市
			list.get(position).setSelected(true);
			String city = list.get(position).getCityName();
			Toast.makeText(SelectCity.this, "你选择的是" + city,
					Toast.LENGTH_SHORT).show();
			gv_adapter.updata();
			// commit() stores the choice synchronously before finish() closes the screen.
			sp.edit().putString("city", city).commit();
			finish();
		}

	}

	class myOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			listview.setVisibility(View.GONE);
			ll_gv_city.setVisibility(View.VISIBLE);
			// last is the list backing the adapter at click time, so position indexes the entry
			// that was tapped.
			String city = last.get(position).getCityName();
			Log.i("info", city);
			sp.edit().putString("city", city).commit();
			finish();
		}

	}

	class myWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String myfind = s.toString();
			// Each keystroke builds a new MatchCityAdapter over the refilled list and swaps the
			// grid out for the list view.
			last = search(myfind, citylist, newlist);
			lv_adapter = new MatchCityAdapter(SelectCity.this, last);
			listview.setAdapter(lv_adapter);
			listview.setOnItemClickListener(new myOnItemClickListener());

			lv_adapter.updata(last);
			listview.setVisibility(View.VISIBLE);
			ll_gv_city.setVisibility(View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	// 搜索正确的匹配项
	public boolean contains(CityInfo cityInfo, String key) {
		// A null or empty key never matches. Keys under 6 characters are first tried by first
		// letters: the key's first-letter form is looked for inside the city name's first-letter
		// form. If that fails, or the key has 6 or more characters, the key is looked for in the
		// full spelling cs gives for the city name.
		boolean res = false;
		if ((key == null) || ("".equals(key))) {
			return res;
		}
		if (key.length() < 6) {
			String nameSpelling = ChineseSpelling.getFirstLetter(cityInfo
					.getCityName());
			// Pattern.quote makes characters such as '.' or '(' match literally, so typed
			// punctuation cannot raise a PatternSyntaxException, and CASE_INSENSITIVE makes "BJ"
			// match the same as "bj".
			Pattern pat = Pattern.compile(
					Pattern.quote(ChineseSpelling.getFirstLetter(key)), Pattern.CASE_INSENSITIVE);
			// .CASE_INSENSITIVE 搜索的时候不区分大小写
			Matcher mat = pat.matcher(nameSpelling);
			res = mat.find();
		}
		if (!res) {
			cs.setResource(cityInfo.getCityName());
			Pattern pat = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
			Matcher mat = pat.matcher(cs.getSpelling());
			res = mat.find();
			return res;
		}
		return res;
	}

	// 遍历数据，找到匹配的数据
	public ArrayList<CityInfo> search(String nameToSearch,
			ArrayList<CityInfo> source, ArrayList<CityInfo> newList) {
		// The passed list is cleared and refilled in place, so results don't pile up across
		// keystrokes and the caller receives the same object it passed.
		newList.clear();
		for (CityInfo cityInfo : source) {
			cs.setResource(nameToSearch);
			cs.getSpelling();
			if (contains(cityInfo, nameToSearch)) {
				newList.add(cityInfo);
			}
		}
		return newList;
	}

	/**
	 * 初始化城市名称
	 */
	private void initData() {
		String[] cities = City.cities;
		for (int i = 0; i < cities.length; i++) {
			CityInfo info = new CityInfo();
			info.setCityName(cities[i]);
			list.add(info);
		}
		String city = sp.getString("city", "");
		if (city == null || "".equals(city)) {
		} else {
			// list was empty before this call, so index i in list and in cities refers to the same
			// city name.
			for (int i = 0; i < list.size(); i++) {
				if (city.equals(cities[i])) {
					list.get(i).setSelected(true);
				}
			}
		}
		String[] autoCities = City.autoCities;
		CityInfo cityinfo;
		// autoCities feed only the search source; the grid shows only cities.
		for (int i = 0; i < autoCities.length; i++) {
			cityinfo = new CityInfo();
			cityinfo.setCityName(autoCities[i]);
			citylist.add(cityinfo);
		}
	}

	/**
	 * Only the cancel view is handled.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			finish();
			break;

		}
	}
}
