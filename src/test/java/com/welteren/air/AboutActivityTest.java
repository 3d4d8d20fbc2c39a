/*
 * Opens the about screen under Robolectric. It checks the title text, that tapping tv_url starts
 * an ACTION_VIEW intent for the site address, and that iv_cancel finishes the activity.
 */
package com.welteren.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTitleOpensTheLinkAndCloses() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于示例科技",
				((TextView) activity.findViewById(R.id.tv_site_title)).getText().toString());
		activity.findViewById(R.id.tv_url).performClick();
		// The shadow records started intents instead of really launching anything, and
		// getNextStartedActivity takes the oldest one off that record.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.vendor.example", intent.getDataString());
		activity.findViewById(R.id.iv_cancel).performClick();
		assertTrue(activity.isFinishing());
	}
}
