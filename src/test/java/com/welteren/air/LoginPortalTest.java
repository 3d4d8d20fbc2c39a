/*
 * Logs in through LoginActivity against the portal server that PortalRule starts, whose address
 * the activity takes from the "url" preference. login() fills both fields and clicks
 * R.id.tv_loading. The answer arrives over a real socket on another thread, so each test waits
 * with PortalRule.await, which idles the main looper, before checking the started activity, saved
 * preferences, toast or dialog. locate() sets location.city before each test so the screen's
 * location step finds a city, and clearFix() removes it afterwards.
 */
package com.welteren.air;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPortalTest {
	@Rule
	public PortalRule portal = new PortalRule();

	@Before
	public void locate() {
		System.setProperty("location.city", "杭州市");
	}

	@After
	public void clearFix() {
		System.clearProperty("location.city");
	}

	private LoginActivity login(String name, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Drops the LoadingActivity intent started by the location step during setup, so the next
		// started activity read later is the one the login answer caused.
		shadowOf(activity).clearNextStartedActivities();
		((EditText) activity.findViewById(R.id.et_user_name)).setText(name);
		((EditText) activity.findViewById(R.id.et_user_password)).setText(password);
		activity.findViewById(R.id.tv_loading).performClick();
		return activity;
	}

	@Test
	public void knownUserOpensHome() throws Exception {
		LoginActivity activity = login("demo", "123456");
		PortalRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// These are the values stored after a successful login for this user; PM25PortalTest seeds
		// the same uuid and busType before opening HomeActivity.
		assertEquals(2, next.getIntExtra("type", 0));
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("8c1f0a52-demo-0001", sp.getString("uuid", null));
		assertEquals("0", sp.getString("busType", null));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		// the "&" must reach the server as part of the password, not start another parameter
		login("demo", "123456&a");
		PortalRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stoppedServerOffersTheSettings() throws Exception {
		// Stopping the server before the click makes the request fail, and the activity answers
		// that with a dialog rather than a toast.
		portal.portal.stop();
		LoginActivity activity = login("demo", "123456");
		PortalRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("服务器访问失败，请检查服务器配置", shadowOf(dialog).getMessage().toString());
		assertEquals("马上配置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The button's click is delivered through the main looper, so the idle below is needed
		// before ConfigSiteActivity shows up as started.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConfigSiteActivity.class.getName(), next.getComponent().getClassName());
	}
}
