/*
 * Exercises the home screen's side menu and its two-press back exit, plus the PM2.5 screen's
 * drawer touch handling and its tip dialog. Before each test the saved url points at loopback port
 * 1. Network calls made while the screens start then go to a local port these tests do not serve,
 * never to a real server.
 */
package com.welteren.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welteren.customview.MySlidingDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

	@Before
	public void pointAtLoopback() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("url", "http://127.0.0.1:1/userportal/").commit();
	}

	@Test
	public void menuOpensTheScreensAndSwitchesAccount() {
		// A login screen is started first so the test can check that leaving home does not finish
		// it too.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("type", 2);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		assertFalse(home.getSlidingMenu().isMenuShowing());
		home.findViewById(R.id.iv_menu).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		ListView menu = (ListView) home.getSupportFragmentManager()
				.findFragmentById(R.id.setting_fragment).getView().findViewById(R.id.lv_setting);
		assertEquals(5, menu.getAdapter().getCount());
		assertEquals("切换账号", menu.getAdapter().getItem(0));
		// Indexed by menu position. A null entry is a position the loop does not click, so
		// position 0, which finishes home, can run last.
		Class<?>[] opened = { null, SelectCity.class, null, ConfigSiteActivity.class, AboutActivity.class };
		for (int i = 1; i < opened.length; i++) {
			if (opened[i] != null) {
				// performItemClick with a null view still reaches the list's item listener with
				// the position and id.
				menu.performItemClick(null, i, i);
				Intent next = shadowOf(home).getNextStartedActivity();
				assertEquals(opened[i].getName(), next.getComponent().getClassName());
			}
		}
		menu.performItemClick(null, 0, 0);
		assertTrue(home.isFinishing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void twoBackPressesLeaveTheHomeScreen() throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("type", 2);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only shows the confirmation toast; the same down event is reused for the
		// second press.
		home.dispatchKeyEvent(down);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// HomeActivity times the presses by the wall clock, which must move on between them.
		Thread.sleep(10);
		home.dispatchKeyEvent(down);
		assertTrue(home.isFinishing());
		assertFalse(login.isFinishing());
	}

	/**
	 * Builds an ACTION_DOWN at the target's centre in screen coordinates, then moves its local
	 * position by the parent's screen origin, as an event handed to that parent would be.
	 */
	private static MotionEvent downOn(View target, View parent) {
		int[] at = new int[2];
		int[] origin = new int[2];
		target.getLocationOnScreen(at);
		parent.getLocationOnScreen(origin);
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0);
		event.offsetLocation(-origin[0], -origin[1]);
		return event;
	}

	@Test
	public void drawerLeavesShortcutsTheirTouchesAndDragsByTheHandle() {
		PM25Activity activity = Robolectric.buildActivity(PM25Activity.class).setup().get();
		MySlidingDrawer drawer = (MySlidingDrawer) activity.findViewById(R.id.sliding);
		// A press on tv_site1 or rl_site_more must be refused so those views keep their own
		// clicks. A press on tv_handler must be taken by the drawer.
		assertFalse(drawer.onInterceptTouchEvent(downOn(activity.findViewById(R.id.tv_site1), drawer)));
		assertFalse(drawer.onInterceptTouchEvent(downOn(activity.findViewById(R.id.rl_site_more), drawer)));
		assertTrue(drawer.onInterceptTouchEvent(downOn(activity.findViewById(R.id.tv_handler), drawer)));
	}

	@Test
	public void pm25TipOpensTheSuggestionDialog() {
		PM25Activity activity = Robolectric.buildActivity(PM25Activity.class).setup().get();
		activity.findViewById(R.id.ll_tip).performClick();
		// The tip click must show a dialog, and its ib_cancel button must dismiss it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.ib_cancel).performClick();
		assertFalse(dialog.isShowing());
	}
}
