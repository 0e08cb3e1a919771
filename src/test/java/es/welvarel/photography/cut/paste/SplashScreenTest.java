/*
 * Finds the launcher activity from the manifest through the package manager instead of naming
 * SplashScreen. It starts that activity and lets the main looper run for the splash time. The test
 * then checks that the splash started MainActivity and is finishing.
 */
package es.welvarel.photography.cut.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does: the activity that the manifest names for the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void theLauncherHandsOnToMainActivity() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loads the class the manifest names and checks it is an Activity before building it.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + splash.getClass().getName());

		// Two seconds equals the splash's postDelayed time, so the delayed hand-on has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself, so Back from MainActivity does not return to it.
		assertTrue(splash.isFinishing());
		System.out.println("Handed on to " + next.getComponent().getClassName());
	}
}
