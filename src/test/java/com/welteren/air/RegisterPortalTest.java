/*
 * Registers a new name and a taken name through RegisterActivity against PortalRule's server.
 * register() ticks the agreement row first, since the register button is not clickable until then,
 * and always uses the same password. A new user's success shows up as a stored uuid, after which
 * HomeActivity shows outdoor data only.
 */
package com.welteren.air;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterPortalTest {
	@Rule
	public PortalRule portal = new PortalRule();

	private RegisterActivity register(String name) {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		activity.findViewById(R.id.ll_chose).performClick();
		((EditText) activity.findViewById(R.id.et_user_name)).setText(name);
		((EditText) activity.findViewById(R.id.et_user_password)).setText("pw2024");
		activity.findViewById(R.id.tv_register).performClick();
		return activity;
	}

	@Test
	public void newUserOpensHomeWithOutdoorDataOnly() throws Exception {
		RegisterActivity activity = register("newcomer");
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		// The wait ends once a uuid is stored, and the home intent is read only after that.
		PortalRule.await(() -> sp.getString("uuid", null) != null);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

		// The city must be in preferences before HomeActivity is built.
		sp.edit().putString("city", "杭州").commit();
		HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		TextView outdoorPm25 = (TextView) screen.findViewById(R.id.tv_out_pm25);
		PortalRule.await(() -> outdoorPm25.length() > 0
				&& "当前账号下无设备，无法获取室内数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("32", outdoorPm25.getText().toString());
		// With no device on the account, the indoor PM2.5 view stays empty while the outdoor one
		// shows 32.
		assertEquals("", ((TextView) screen.findViewById(R.id.tv_pm25)).getText().toString());
	}

	@Test
	public void takenNameShowsTheServersMessage() throws Exception {
		register("demo");
		PortalRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
	}
}
