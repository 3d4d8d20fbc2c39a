/*
 * Runs the home screen with PortalRule active and checks the indoor and outdoor readings it shows,
 * the refresh button and a change of city picked up on resume. The city comes from the "city"
 * preference. Each test seeds uuid, and the first also busType and city, before the activity
 * starts. text and background read a view's text and the resource its background was made from.
 */
package com.welteren.air;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePortalTest {
	@Rule
	public PortalRule portal = new PortalRule();

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int background(Activity activity, int id) {
		// getCreatedFromResId returns the drawable resource the background was inflated from, so
		// grade colours compare as R.drawable ids.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsIndoorAndOutdoorDataAndFollowsTheCity() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("uuid", "8c1f0a52-demo-0001").putString("busType", "0")
				.putString("city", "杭州").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("type", 2);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		HomeActivity home = controller.get();
		ViewGroup indoorBar = (ViewGroup) home.findViewById(R.id.rl_shinei_pro);
		ViewGroup outdoorBar = (ViewGroup) home.findViewById(R.id.rl_shiwai_pro);
		// Each bar is expected to gain exactly one child once its data is drawn, so both counts at
		// 1 mark both fetches done.
		PortalRule.await(() -> indoorBar.getChildCount() == 1 && outdoorBar.getChildCount() == 1);
		// The refresh labels follow the current hour, so the expected text is built at run time.
		String hour = new SimpleDateFormat("HH").format(new Date());

		assertEquals("当前城市:杭州", text(home, R.id.tv_indoor_city));
		assertEquals("30", text(home, R.id.tv_pm25));
		assertEquals("甲醛", text(home, R.id.tv_check_item_name));
		assertEquals("0.05", text(home, R.id.tv_jiaquan));
		assertEquals("50", text(home, R.id.tv_shidu));
		assertEquals("22", text(home, R.id.tv_wendu));
		// The indoor label has a space after 今天 and the outdoor one does not; both are checked
		// exactly.
		assertEquals("今天 " + hour + ":00", text(home, R.id.tv_flush_indoor));
		assertEquals("运动适宜", text(home, R.id.tv_yundong));
		assertEquals(R.drawable.lv, background(home, R.id.iv_indoor_grade));

		assertEquals("32", text(home, R.id.tv_out_pm25));
		assertEquals("45", text(home, R.id.tv_out_pm10));
		assertEquals("28", text(home, R.id.tv_out_no2));
		assertEquals("7", text(home, R.id.tv_out_so2));
		assertEquals("今天" + hour + ":00", text(home, R.id.tv_flush_outdoor));
		assertEquals("开窗通风", text(home, R.id.tv_window));
		assertEquals(R.drawable.lv, background(home, R.id.iv_outdoor_grade));

		home.findViewById(R.id.iv_refresh).performClick();
		// Refresh must empty the outdoor bar at once, which shows a reload started before the test
		// waits again.
		assertEquals(0, outdoorBar.getChildCount());
		PortalRule.await(() -> indoorBar.getChildCount() == 1 && outdoorBar.getChildCount() == 1);

		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("city", "北京").commit();
		// Pausing and resuming makes the screen read the city preference again. The wait watches
		// the new PM2.5 value because the bar already has a child.
		controller.pause().resume();
		PortalRule.await(() -> "100".equals(text(home, R.id.tv_out_pm25)));
		assertEquals("当前城市:北京", text(home, R.id.tv_outdoor_city));
		assertEquals("窗户关闭", text(home, R.id.tv_window));
		// The larger reading must switch the outdoor grade drawable from lv to red.
		assertEquals(R.drawable.red, background(home, R.id.iv_outdoor_grade));
	}

	@Test
	public void loadsACityChosenAfterStartingWithoutOneAndReportsAnAqiThatIsNoNumber() throws Exception {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		sp.edit().putString("uuid", "8c1f0a52-demo-0001").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("type", 2);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		HomeActivity home = controller.get();
		ViewGroup outdoorBar = (ViewGroup) home.findViewById(R.id.rl_shiwai_pro);
		PortalRule.await(() -> ((ViewGroup) home.findViewById(R.id.rl_shinei_pro)).getChildCount() == 1);
		// With no city saved, the outdoor city label stays empty while indoor data still loads.
		assertEquals("", text(home, R.id.tv_outdoor_city));

		sp.edit().putString("city", "上海").commit();
		controller.pause().resume();
		PortalRule.await(() -> outdoorBar.getChildCount() == 1);
		assertEquals("当前城市:上海", text(home, R.id.tv_outdoor_city));
		assertEquals("49", text(home, R.id.tv_out_pm25));

		// the portal has "—" for this city's AQI
		sp.edit().putString("city", "拉萨").commit();
		controller.pause().resume();
		// A non-numeric AQI must end in the outdoor failure toast, not in a crash or stale
		// numbers.
		PortalRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取室外数据失败，网络或服务器连接异常！", ShadowToast.getTextOfLatestToast());
	}
}
