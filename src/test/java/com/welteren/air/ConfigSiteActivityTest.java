/*
 * Checks the site setup screen. The clod and local radio buttons switch the ip and port fields
 * between disabled with a default hint and enabled. Saving in local mode stores the mode and a
 * built url in default preferences, updates MyApplication's url and opens login. A second screen
 * then restores local mode from those preferences.
 */
package com.welteren.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.welteren.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigSiteActivityTest {

	@Test
	public void modesSwitchTheFields() {
		ConfigSiteActivity activity = Robolectric.buildActivity(ConfigSiteActivity.class).setup().get();
		EditText ip = (EditText) activity.findViewById(R.id.et_ipaddr);
		EditText port = (EditText) activity.findViewById(R.id.et_port);
		// clod starts checked, so a fresh screen has the fields disabled.
		assertTrue(((RadioButton) activity.findViewById(R.id.clod)).isChecked());
		assertFalse(ip.isEnabled());
		activity.findViewById(R.id.local).performClick();
		assertTrue(ip.isEnabled());
		assertTrue(port.isEnabled());
		assertEquals("如：192.168.0.1", ip.getHint().toString());
		ip.setText("10.1.1.1");
		// Switching back to clod clears the typed address and changes the hint, so nothing typed
		// in local mode is kept.
		activity.findViewById(R.id.clod).performClick();
		assertFalse(ip.isEnabled());
		assertFalse(port.isEnabled());
		assertEquals("", ip.getText().toString());
		assertEquals("设置已默认", port.getHint().toString());
	}

	@Test
	public void localModeSavesTheUrlAndOpensLogin() {
		ConfigSiteActivity activity = Robolectric.buildActivity(ConfigSiteActivity.class).setup().get();
		activity.findViewById(R.id.local).performClick();
		((EditText) activity.findViewById(R.id.et_ipaddr)).setText("127.0.0.1");
		((EditText) activity.findViewById(R.id.et_port)).setText("8089");
		activity.findViewById(R.id.tv_config_site).performClick();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("local", sp.getString("config", null));
		// The url is built from scheme, ip, a colon, port and the userportal path. The same value
		// must reach both the preference and the Application.
		assertEquals("http://127.0.0.1:8089/userportal/", sp.getString("url", null));
		assertEquals("http://127.0.0.1:8089/userportal/", MyApplication.getInstance().get());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

		// A new instance must come back in local mode with the fields enabled. Saving again
		// without edits must store the same url, so the saved address is taken up again.
		ConfigSiteActivity again = Robolectric.buildActivity(ConfigSiteActivity.class).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.local)).isChecked());
		assertTrue(again.findViewById(R.id.et_ipaddr).isEnabled());
		again.findViewById(R.id.tv_config_site).performClick();
		assertEquals("http://127.0.0.1:8089/userportal/", sp.getString("url", null));
	}
}
