/*
 * JUnit rule that gives each test its own portal server, plus a polling wait for the answers that
 * server sends. before() starts the server and writes its base address into the "url" preference,
 * so the rule must run before any activity reads that setting. after() stops the server when the
 * test ends.
 */
package com.welteren.air;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** Starts the portal stand-in on a free loopback port and points the app's "url" setting at it. */
public class PortalRule extends ExternalResource {
	PortalServer portal;

	@Override
	protected void before() throws Throwable {
		portal = PortalServer.start(0);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("url", "http://127.0.0.1:" + portal.getPort() + "/userportal/").commit();
	}

	@Override
	protected void after() {
		portal.stop();
	}

	/** Lets the main looper take the portal's answers until the condition holds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Robolectric's clock stands still, so the wait counts real pauses of 20 ms.
		CountDownLatch never = new CountDownLatch(1);
		// At most 500 rounds of 20 ms, about ten seconds in all; the condition is checked before
		// each pause, so a condition that already holds costs no wait.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			// The latch is never counted down, so this call always times out and serves as a
			// sleep.
			never.await(20, TimeUnit.MILLISECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer in time", condition.getAsBoolean());
	}
}
