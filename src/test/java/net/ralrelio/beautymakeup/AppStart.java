/*
 * Runs the Screen test through JUnit from main: the activity from Host.launch idles for four
 * seconds of main-looper time, the activity it then started is launched, its view tree is printed
 * with two more spaces of indent per level, and its drawn window is saved as a PNG.
 */
package net.ralrelio.beautymakeup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on this host (mvn -q test-compile exec:java): Robolectric plays Android, starts
 * the launcher activity, lets the splash's 4 seconds pass, prints the screen that then shows with
 * its views, and writes it to target/screen.png.
 */
public class AppStart {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Screen.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Exit status is 0 only when the test passed, after printing each failure's trace to
		// standard error.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Screen {
		@Test
		public void start() throws Exception {
			Activity splash = Host.launch();
			ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
			// getNextStartedActivity gives the intent the splash fired during the idled time, and
			// Host.start turns it into the shown activity.
			Activity shown = Host.start(shadowOf(splash).getNextStartedActivity());
			System.out.println("Showing " + shown.getClass().getSimpleName());
			View screen = shown.getWindow().getDecorView();
			print(screen, "  ");
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			File png = new File("target/screen.png");
			FileOutputStream out = new FileOutputStream(png);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Wrote " + png.getAbsolutePath());
		}

		private static void print(View view, String indent) {
			// Only ids above zero whose top byte is 0x7f, the app's own resources, get a name;
			// View.NO_ID and framework ids print none.
			String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
					? " @id/" + view.getResources().getResourceEntryName(view.getId()) : "";
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			// Views that are not visible are left out together with all their children.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i), indent + "  ");
				}
			}
		}
	}
}
