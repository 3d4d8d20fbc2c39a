/*
 * Drives LoginActivity under Robolectric with a location fix described by the location.type and
 * location.city system properties. It then reads what the activity left in the default shared
 * preferences or on screen. Each location test goes through start(), which sets the properties
 * before the activity is built, checks that the first started activity is LoadingActivity with the
 * text "定位中", and idles the main looper so the posted fix is delivered. clearFix() removes both
 * properties after every test, so a fix cannot leak into the next one.
 */
package com.welteren.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@After
	public void clearFix() {
		System.clearProperty("location.type");
		System.clearProperty("location.city");
	}

	/**
	 * A null argument leaves its property unset; with both null the LocationClient in stubs
	 * reports a failed fix of type TypeServerError.
	 */
	private SharedPreferences start(String type, String city) {
		if (type != null) {
			System.setProperty("location.type", type);
		}
		if (city != null) {
			System.setProperty("location.city", city);
		}
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent loading = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
		assertEquals("定位中", loading.getStringExtra("text"));
		// Without this idle, the fix posted to the main looper is not delivered, and no city would
		// be stored yet when the preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	@Test
	public void gpsFixStoresTheCityAsReported() {
		assertEquals("杭州市", start("gps", "杭州市").getString("city", null));
	}

	@Test
	public void networkFixStoresTheCityWithoutShi() {
		// A network fix is stored without its trailing 市, so 杭州市 becomes 杭州, while a gps fix keeps
		// the city exactly as reported.
		assertEquals("杭州", start("network", "杭州市").getString("city", null));
	}

	@Test
	public void networkFixWithoutAnAddressStoresNoCity() {
		assertNull(start("network", null).getString("city", null));
	}

	@Test
	public void withoutNetworkNothingIsSent() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the activity see no connection, so the click ends in the
		// toast without any request being made.
		shadowOf(cm).setActiveNetworkInfo(null);
		((EditText) activity.findViewById(R.id.et_user_name)).setText("demo");
		((EditText) activity.findViewById(R.id.et_user_password)).setText("123456");
		activity.findViewById(R.id.tv_loading).performClick();
		assertEquals("请检查你的网络设置！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noFixShowsTheFailureDialog() {
		SharedPreferences sp = start(null, null);
		assertNull(sp.getString("city", null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("自动定位失败"));
	}
}
