/*
 * Robolectric tests for the blemish screen. Each test saves a picture, starts FaceBlemishActivity
 * with its path in the "imagePath" extra, drives the screen's buttons and touch view, and checks
 * pixels of what is shown or saved. The auto pass ends some time after its click, so the first
 * test polls the main looper until a dialog has come and gone. The manual test renders the whole
 * layout to a bitmap after each step, so spots, undo and the before/after press can be read as
 * pixel colours.
 */
package net.ralrelio.beautymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appiz.facebeauty.beautylib.ImageViewSpotSingleTap;

@RunWith(RobolectricTestRunner.class)
public class BlemishTest {
	/**
	 * Flat background colour; a pixel that still equals it was left untouched.
	 */
	private static final int SKIN = Color.rgb(220, 180, 150);

	@Test
	public void autoDenoisesTheWholePicture() throws Exception {
		Bitmap noisy = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		// Seed 1 makes the noise, and so the input's roughness, the same on every run.
		Random random = new Random(1);
		for (int y = 0; y < 60; y++) {
			for (int x = 0; x < 80; x++) {
				// n runs from -6 to 6; green and blue shift by n and red by half of it, so the
				// picture keeps one tone but neighbours differ.
				int n = random.nextInt(13) - 6;
				noisy.setPixel(x, y, Color.rgb(200 + n / 2, 150 + n, 120 + n));
			}
		}
		FaceBlemishActivity blemish = open(noisy);
		blemish.findViewById(R.id.txtAuto).performClick();
		// The auto pass counts as finished once a dialog has appeared and is no longer showing.
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		Bitmap result = ((BitmapDrawable) ((ImageView) blemish.findViewById(R.id.faceDetection)).getDrawable()).getBitmap();
		// The denoised picture must be less than half as rough as the input, by the green-channel
		// measure below.
		assertTrue(roughness(result) < roughness(noisy) / 2);
	}

	@Test
	public void manualSpotsOfEachSizeUndoZoomBeforeAfterAndDone() throws Exception {
		Bitmap picture = Bitmap.createBitmap(320, 427, Bitmap.Config.ARGB_8888);
		picture.eraseColor(SKIN);
		// A default Paint fills with opaque black, so this is a 4x4 dark spot covering x 58..61
		// and y 48..51, around (60, 50).
		new Canvas(picture).drawRect(58, 48, 62, 52, new android.graphics.Paint());
		FaceBlemishActivity blemish = open(picture);
		View layout = blemish.findViewById(R.id.layout);
		ImageViewSpotSingleTap view = (ImageViewSpotSingleTap) blemish.findViewById(R.id.faceDetection);
		blemish.findViewById(R.id.txtManual).performClick();

		// The tap at x = -10 lies outside the view and must add no undo step, since one undo below
		// brings skin back. The tap on the spot patches an area that reaches (66, 50), six pixels
		// to its right.
		tap(view, -10, 50);
		tap(view, 60, 50);
		assertNotEquals(SKIN, render(layout).getPixel(66, 50));
		// While the before/after control is held down the untouched picture shows, so the patched
		// pixel reads as skin until the UP.
		Host.touch(blemish.findViewById(R.id.beforeAfterLayout), MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(SKIN, render(layout).getPixel(66, 50));
		Host.touch(blemish.findViewById(R.id.beforeAfterLayout), MotionEvent.ACTION_UP, 1, 1);
		blemish.findViewById(R.id.undoLayout).performClick();
		assertEquals(SKIN, render(layout).getPixel(66, 50));

		// At the first size a patch no longer reaches (68, 50); at sizeLayou4 it does, so the
		// patch grows with the chosen size.
		blemish.findViewById(R.id.sizeLayou1).performClick();
		tap(view, 60, 50);
		assertEquals(SKIN, render(layout).getPixel(68, 50));
		blemish.findViewById(R.id.undoLayout).performClick();
		blemish.findViewById(R.id.sizeLayou4).performClick();
		tap(view, 60, 50);
		assertNotEquals(SKIN, render(layout).getPixel(68, 50));
		blemish.findViewById(R.id.undoLayout).performClick();

		// Zoom puts the view in IMAGE touch mode, where a tap patches nothing; a second click
		// turns patching back on for the last tap.
		blemish.findViewById(R.id.zoomView).performClick();
		assertEquals(ImageViewSpotSingleTap.TouchMode.IMAGE, view.getDrawMode());
		tap(view, 60, 50);
		assertEquals(SKIN, render(layout).getPixel(66, 50));
		blemish.findViewById(R.id.zoomView).performClick();
		tap(view, 60, 50);

		blemish.findViewById(R.id.blemishDone).performClick();
		// Done returns 300 with a file URI. The saved file keeps the full 320x427 size, holds the
		// last patch and leaves far pixels untouched.
		assertEquals(300, shadowOf(blemish).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(shadowOf(blemish).getResultIntent().getData().getPath());
		assertEquals(320, saved.getWidth());
		assertEquals(427, saved.getHeight());
		assertNotEquals(SKIN, saved.getPixel(66, 50));
		assertEquals(SKIN, saved.getPixel(10, 10));
		assertTrue(blemish.isFinishing());
	}

	@Test
	public void aFileThatIsNoPictureShowsAToastAndCloses() throws Exception {
		File junk = new File(Host.app().getFilesDir(), "junk.jpg");
		junk.createNewFile();
		FaceBlemishActivity blemish = Host.start(new Intent(Host.app(), FaceBlemishActivity.class)
				.putExtra("imagePath", junk.getPath()));
		assertEquals("Image not supported ", ShadowToast.getTextOfLatestToast());
		assertTrue(blemish.isFinishing());
	}

	private static FaceBlemishActivity open(Bitmap picture) throws Exception {
		return Host.start(new Intent(Host.app(), FaceBlemishActivity.class)
				.putExtra("imagePath", Host.save("blemish.png", picture).getPath()));
	}

	/**
	 * A tap is a DOWN followed by an UP at the same point, in view coordinates.
	 */
	private static void tap(View view, float x, float y) {
		Host.touch(view, MotionEvent.ACTION_DOWN, x, y);
		Host.touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Draws the view and its children into a bitmap of the view's size, so anything drawn over the
	 * picture is included.
	 */
	private static Bitmap render(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Mean difference of the green channel between horizontal neighbours. */
	private static double roughness(Bitmap bitmap) {
		long sum = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 1; x < bitmap.getWidth(); x++) {
				sum += Math.abs(Color.green(bitmap.getPixel(x, y)) - Color.green(bitmap.getPixel(x - 1, y)));
			}
		}
		// Divides by width times height, not by the count of neighbour pairs, so the value sits a
		// little under the true mean; both sides of the comparison use the same rule.
		return (double) sum / (bitmap.getWidth() * bitmap.getHeight());
	}
}
