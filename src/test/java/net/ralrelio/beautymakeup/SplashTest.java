/*
 * Robolectric tests that launch the splash screen, advance the main looper's clock, and check
 * which activity it starts next, and whether it finishes.
 */
package net.ralrelio.beautymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void splashOpensTheLaunchScreenAfterFourSeconds() {
		Activity splash = Host.launch();
		// At 3900 ms, just under four seconds, nothing may have started yet.
		ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Another 200 ms brings the total to 4100 ms, so the launch is expected at about four
		// seconds.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(FaceLaunchActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void turningTheSplashOpensTheLaunchScreenOnce() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// recreate() destroys and rebuilds the splash, as a rotation does, before its timer fires.
		Activity splash = Robolectric.buildActivity(FaceSplashActivity.class, intent).setup().recreate().get();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(FaceLaunchActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity consumes the intent it returns, so null here shows no second
		// launch was queued.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backOnTheSplashCancelsTheLaunch() {
		Activity splash = Host.launch();
		// Back is pressed before the timer fires, so the pending launch must be dropped.
		splash.onBackPressed();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}
}
