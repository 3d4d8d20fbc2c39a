/*
 * Checks SelectCity's two ways of picking a city: the grid of all City.cities and the search list.
 * Either pick must write the "city" preference and finish the activity. sp() reads the same
 * default preferences that the activity writes.
 */
package com.welteren.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welteren.entity.City;
import com.welteren.entity.CityInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {

	private SharedPreferences sp() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void gridMarksTheSavedCityAndATapStoresAnother() {
		sp().edit().putString("city", "杭州").commit();
		SelectCity activity = Robolectric.buildActivity(SelectCity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gv_city);
		ListAdapter adapter = grid.getAdapter();
		// The grid lists every entry of City.cities, and only the entry equal to the saved city is
		// marked selected.
		assertEquals(City.cities.length, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			CityInfo info = (CityInfo) adapter.getItem(i);
			assertEquals("杭州".equals(info.getCityName()), info.isSelected());
		}
		grid.performItemClick(null, 0, 0);
		assertEquals(City.cities[0], sp().getString("city", null));
		assertTrue(activity.isFinishing());
	}

	private List<String> search(SelectCity activity, String text) {
		((AutoCompleteTextView) activity.findViewById(R.id.editText1)).setText(text);
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.lv_city)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((CityInfo) adapter.getItem(i)).getCityName());
		}
		return names;
	}

	@Test
	public void searchMatchesInitialsPinyinAndCharacters() {
		SelectCity activity = Robolectric.buildActivity(SelectCity.class).setup().get();
		// The initials hz match both 杭州 and 湖州 but not 郑州; the full pinyin narrows the list to 杭州
		// alone, and the characters themselves also match.
		List<String> initials = search(activity, "hz");
		assertTrue(initials.contains("杭州"));
		assertTrue(initials.contains("湖州"));
		assertFalse(initials.contains("郑州"));
		List<String> pinyin = search(activity, "hangzhou");
		assertTrue(pinyin.contains("杭州"));
		assertFalse(pinyin.contains("湖州"));
		assertTrue(search(activity, "杭州").contains("杭州"));
		List<String> found = search(activity, "qingdao");
		// qingdao yields exactly one result, so position 0 of the list is 青岛, and clicking it
		// stores that name.
		assertEquals(List.of("青岛"), found);
		ListView list = (ListView) activity.findViewById(R.id.lv_city);
		list.performItemClick(null, 0, 0);
		assertEquals("青岛", sp().getString("city", null));
		assertTrue(activity.isFinishing());
	}
}
