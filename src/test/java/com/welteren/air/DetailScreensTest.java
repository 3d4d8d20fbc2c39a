package com.welteren.air;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.welteren.customview.MySlidingDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

	@Before
	public void pointAtLoopback() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("url", "http://127.0.0.1:1/userportal/").commit();
	}

	@Test
	public void homeOpensWithoutAnAnswer() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("type", 2);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		assertNotNull(home.findViewById(R.id.rl_shinei_pro));
	}

	@Test
	public void pm25TipOpensTheSuggestionDialog() {
		PM25Activity activity = Robolectric.buildActivity(PM25Activity.class).setup().get();
		assertTrue(activity.findViewById(R.id.sliding) instanceof MySlidingDrawer);
		activity.findViewById(R.id.ll_tip).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.ib_cancel).performClick();
		assertFalse(dialog.isShowing());
	}
}
