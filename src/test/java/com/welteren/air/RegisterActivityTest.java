/*
 * Checks RegisterActivity's screen without any server. The activity is always reached from
 * LoginActivity through the R.id.tv_register click and built from the intent that click started.
 * The tests cover the agreement row that enables registering, the agreement screen, and an empty
 * name, which must be refused on the device.
 */
package com.welteren.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private RegisterActivity openFromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Clearing first discards the LoadingActivity intent that login's setup started, so the
		// next intent read is the one for the register screen.
		shadowOf(login).clearNextStartedActivities();
		login.findViewById(R.id.tv_register).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	@Test
	public void agreeRowTogglesTheRegisterButton() {
		RegisterActivity activity = openFromLogin();
		View register = activity.findViewById(R.id.tv_register);
		View box = activity.findViewById(R.id.iv_gou);
		// Registering stays unclickable until the agreement row selects its check mark, and each
		// click on the row toggles both the mark and the button.
		assertFalse(register.isClickable());
		activity.findViewById(R.id.ll_chose).performClick();
		assertTrue(box.isSelected());
		assertTrue(register.isClickable());
		activity.findViewById(R.id.ll_chose).performClick();
		assertFalse(box.isSelected());
		assertFalse(register.isClickable());
	}

	@Test
	public void agreementOpensAndCloses() {
		RegisterActivity activity = openFromLogin();
		activity.findViewById(R.id.tv_agree).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AgreeItemActivity.class.getName(), intent.getComponent().getClassName());
		AgreeItemActivity agree = Robolectric.buildActivity(AgreeItemActivity.class, intent).setup().get();
		String text = activity.getString(R.string.agreeinfo);
		// The agreement text is found by searching every TextView under the content root, so the
		// check does not depend on which view holds it.
		assertTrue(findText(agree.findViewById(android.R.id.content), text));
		agree.findViewById(R.id.iv_cancel).performClick();
		assertTrue(agree.isFinishing());
	}

	@Test
	public void emptyNameIsRefusedBeforeSending() {
		RegisterActivity activity = openFromLogin();
		((TextView) activity.findViewById(R.id.et_user_password)).setText("secret");
		activity.findViewById(R.id.tv_register).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		// The loading screen is still started once, but no further activity follows the refusal.
		Intent loading = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Depth-first search: a TextView matches only on exact text, a group matches when any
	 * descendant does, and any other view never matches.
	 */
	private static boolean findText(View view, String text) {
		if (view instanceof TextView) {
			return text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (findText(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
