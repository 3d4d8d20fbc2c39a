/*
 * Checks that the loading screen shows the text from its "text" extra, runs its spinner animation
 * and finishes when NetWorkTools.closeLoading is called.
 */
package com.welteren.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.welteren.util.NetWorkTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void showsItsTextSpinsAndClosesOnTheBroadcast() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
				.putExtra("text", "加载中。。。");
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
		assertEquals("加载中。。。", ((TextView) activity.findViewById(R.id.tv_loading)).getText().toString());
		AnimationDrawable animation = (AnimationDrawable) activity.findViewById(R.id.iv_loading).getBackground();
		assertTrue(animation.isRunning());
		// closeLoading gets a different activity, so the loading screen must close without being
		// handed to it.
		AboutActivity other = Robolectric.buildActivity(AboutActivity.class).setup().get();
		NetWorkTools.closeLoading(other);
		// Idling the main looper delivers whatever closeLoading queued before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
