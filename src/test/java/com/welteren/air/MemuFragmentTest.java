package com.welteren.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemuFragmentTest {

	@Before
	public void pointAtLoopback() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("url", "http://127.0.0.1:1/userportal/").commit();
	}

	@Test
	public void menuOpensTheScreensAndSwitchesAccount() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("type", 2);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		assertFalse(home.getSlidingMenu().isMenuShowing());
		home.findViewById(R.id.iv_menu).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		ListView menu = (ListView) home.getSupportFragmentManager()
				.findFragmentById(R.id.setting_fragment).getView().findViewById(R.id.lv_setting);
		assertEquals(5, menu.getAdapter().getCount());
		assertEquals("切换账号", menu.getAdapter().getItem(0));
		Class<?>[] opened = { null, SelectCity.class, null, ConfigSiteActivity.class, AboutActivity.class };
		for (int i = 1; i < opened.length; i++) {
			if (opened[i] != null) {
				menu.performItemClick(null, i, i);
				Intent next = shadowOf(home).getNextStartedActivity();
				assertEquals(opened[i].getName(), next.getComponent().getClassName());
			}
		}
		menu.performItemClick(null, 0, 0);
		assertTrue(home.isFinishing());
	}
}
