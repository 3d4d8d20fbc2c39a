/*
 * Walks from HomeActivity to PM25Activity against PortalRule's server and checks the device screen
 * end to end. The test seeds uuid, busType and city, opens HomeActivity with type 2 and waits
 * until its indoor panel has one child. It then builds PM25Activity from the intent that the
 * R.id.tb_second_page click started. It checks the site labels and grid built from two devices,
 * and switches device by tapping a label and by clicking a grid item, waiting each time for the
 * IAQ text to change. Finally it destroys the activity to prove its polling timer was cancelled.
 */
package com.welteren.air;

import static com.welteren.air.HomePortalTest.background;
import static com.welteren.air.HomePortalTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PM25PortalTest {
	@Rule
	public PortalRule portal = new PortalRule();

	@Test
	public void showsTheDevicesDataSwitchesDevicesAndPolls() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("uuid", "8c1f0a52-demo-0001").putString("busType", "0")
				.putString("city", "杭州").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("type", 2);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		// This wait keeps the second page from being opened before home has shown the portal's
		// indoor answer.
		PortalRule.await(() -> ((ViewGroup) home.findViewById(R.id.rl_shinei_pro)).getChildCount() == 1);
		home.findViewById(R.id.tb_second_page).performClick();
		Intent second = shadowOf(home).getNextStartedActivity();
		ActivityController<PM25Activity> controller = Robolectric.buildActivity(PM25Activity.class, second).setup();
		PM25Activity activity = controller.get();
		ViewGroup pm25Chart = (ViewGroup) activity.findViewById(R.id.linear);
		ViewGroup otherChart = (ViewGroup) activity.findViewById(R.id.rl_jiaquan_chart);
		// the first chart, then the first poll's chart
		PortalRule.await(() -> pm25Chart.getChildCount() >= 2 && otherChart.getChildCount() >= 2
				&& text(activity, R.id.tv_arofene).length() > 0);

		assertEquals("客厅", text(activity, R.id.tv_site1));
		assertEquals("卧室", text(activity, R.id.tv_site2));
		// Only two devices come back, so the third label is hidden and the grid holds two items.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_site3).getVisibility());
		assertEquals(2, ((GridView) activity.findViewById(R.id.allsite)).getAdapter().getCount());
		assertEquals("客厅", text(activity, R.id.tv_site_title));
		assertEquals("\t\t优", text(activity, R.id.tv_grade_level));
		assertEquals("30", text(activity, R.id.tv_IAQ));
		assertEquals("空气清新，各类人群可正常活动", text(activity, R.id.tv_suggest));
		assertEquals(R.drawable.img1, background(activity, R.id.icon));
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rl_pm25_pro)).getChildCount());
		assertEquals("甲醛", text(activity, R.id.tv_check_item));
		assertEquals("0.05", text(activity, R.id.tv_arofene));

		// A single ACTION_UP event at (0, 0) is dispatched directly on the label; the wait below
		// passes only once the second device's figures, IAQ 90, are on screen.
		activity.findViewById(R.id.tv_site2).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		PortalRule.await(() -> "90".equals(text(activity, R.id.tv_IAQ)));
		assertEquals("卧室", text(activity, R.id.tv_site_title));
		assertEquals("轻度污染", text(activity, R.id.tv_grade_level));
		assertEquals(R.drawable.img3, background(activity, R.id.icon));

		activity.findViewById(R.id.tv_site1).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		PortalRule.await(() -> "30".equals(text(activity, R.id.tv_IAQ)));
		assertEquals("客厅", text(activity, R.id.tv_site_title));

		GridView grid = (GridView) activity.findViewById(R.id.allsite);
		// Position 1 is the second device, so after the label tap returned to 30 this grid click
		// must bring back IAQ 90.
		grid.performItemClick(null, 1, 1);
		PortalRule.await(() -> "90".equals(text(activity, R.id.tv_IAQ)));
		assertEquals("卧室", text(activity, R.id.tv_site_title));

		// Leaving the screen through pause, stop and destroy must cancel the timer. Scheduling on
		// a cancelled java.util.Timer throws IllegalStateException with a message saying it was
		// cancelled, so reaching fail means the timer is still live.
		controller.pause().stop().destroy();
		// The timer field is private, so it is read by reflection.
		Field timer = PM25Activity.class.getDeclaredField("timer");
		timer.setAccessible(true);
		try {
			((Timer) timer.get(activity)).schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			fail("polling goes on after the screen is left");
		} catch (IllegalStateException cancelled) {
			assertTrue(cancelled.getMessage().contains("cancelled"));
		}
	}
}
