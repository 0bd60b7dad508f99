/*
 * Robolectric tests for the blur screen, which stacks two image views: blur_image shows the
 * picture and blur_image1 on top takes the strokes. Each test opens the screen on a striped
 * picture and strokes across it. In what is saved or shown, grey means blurred and pure white or
 * black means original. After a stroke, done returns 400 and a temp file; with no touch it returns
 * 0 and the incoming path.
 */
package net.ralrelio.beautymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import appiz.facebeauty.android.ImageViewTouch;

import java.util.concurrent.TimeUnit;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BlurTest {

	@Test
	public void aStrokeRevealsTheBlurAndDoneSavesIt() throws Exception {
		FaceBlurActivity blur = open();
		stroke(blur.findViewById(R.id.blur_image1));
		blur.findViewById(R.id.blur_done_btn).performClick();

		// After a stroke the result is 400, and the picture is saved as temp.png in the temp
		// folder.
		assertEquals(400, shadowOf(blur).getResultCode());
		String path = shadowOf(blur).getResultIntent().getData().getPath();
		assertEquals(FaceUtils.TEMP_FOLDER_NAME + "temp.png", path);
		Bitmap saved = BitmapFactory.decodeFile(path);
		// On the stroke row the two-pixel stripes blur to a grey with red between 60 and 200. Row
		// 3 lies outside the stroke and keeps white at x = 100 (100 / 2 = 50, even) and black at x
		// = 102 (51, odd).
		int onStroke = Color.red(saved.getPixel(100, 75));
		assertTrue(onStroke > 60 && onStroke < 200);
		assertEquals(Color.WHITE, saved.getPixel(100, 3));
		assertEquals(Color.BLACK, saved.getPixel(102, 3));
	}

	@Test
	public void theSliderSetsTheRadiusEraseRevealsTheOriginalAndZoomMovesBothLayers() throws Exception {
		FaceBlurActivity blur = open();
		SeekBar slider = (SeekBar) blur.findViewById(R.id.blur_seekbar);
		// setProgress does not fire onStopTrackingTouch, so the test calls it itself to apply
		// radius 1.
		slider.setProgress(1);
		blur.onStopTrackingTouch(slider);
		stroke(blur.findViewById(R.id.blur_image1));
		Bitmap shown = ((BitmapDrawable) ((ImageView) blur.findViewById(R.id.blur_image)).getDrawable()).getBitmap();
		// With radius 1, neighbouring stripes on the stroke row still differ by more than 50 in
		// red.
		assertTrue(Math.abs(Color.red(shown.getPixel(100, 75)) - Color.red(shown.getPixel(102, 75))) > 50);

		// An eraser stroke over the same row restores the original there, so the saved pixels are
		// pure white and black again.
		blur.findViewById(R.id.blur_eraser).performClick();
		stroke(blur.findViewById(R.id.blur_image1));
		blur.findViewById(R.id.blur_done_btn).performClick();
		Bitmap saved = BitmapFactory.decodeFile(shadowOf(blur).getResultIntent().getData().getPath());
		assertEquals(Color.WHITE, saved.getPixel(100, 75));
		assertEquals(Color.BLACK, saved.getPixel(102, 75));

		// A fresh screen for zoom: two taps 100 ms apart on the top view form a double tap. After
		// a second of looper time, both views must share one scale above 1.5.
		blur = open();
		blur.findViewById(R.id.blur_zoom).performClick();
		View top = blur.findViewById(R.id.blur_image1);
		for (int tap = 0; tap < 2; tap++) {
			Host.touch(top, MotionEvent.ACTION_DOWN, 150, 150);
			Host.touch(top, MotionEvent.ACTION_UP, 150, 150);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		float scale = ((ImageViewTouch) top).getScale();
		assertTrue(scale > 1.5f);
		assertEquals(scale, ((ImageViewTouch) blur.findViewById(R.id.blur_image)).getScale(), 0.01f);
	}

	@Test
	public void doneWithoutTouchReturnsTheIncomingPicture() throws Exception {
		FaceBlurActivity blur = open();
		blur.findViewById(R.id.blur_done_btn).performClick();
		// Without a stroke the result is code 0, and the data is the path that came in.
		assertEquals(0, shadowOf(blur).getResultCode());
		assertEquals(blur.getIntent().getStringExtra("imagePath"), shadowOf(blur).getResultIntent().getData().getPath());
	}

	/** Stripes of white and black, two pixels wide, that any blur turns grey. */
	private static FaceBlurActivity open() throws Exception {
		Bitmap stripes = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 150; y++) {
				// x / 2 % 2 flips every two columns: x = 0 and 1 are white, 2 and 3 black, 4 and 5
				// white.
				stripes.setPixel(x, y, x / 2 % 2 == 0 ? Color.WHITE : Color.BLACK);
			}
		}
		return Host.start(new Intent(Host.app(), FaceBlurActivity.class)
				.putExtra("imagePath", Host.save("stripes.png", stripes).getPath()));
	}

	/** A stroke across the middle of the picture's view. */
	private static void stroke(View top) {
		// DOWN at x = 10, then a MOVE every 10 pixels up to the view's width, then UP at the right
		// edge, all at half height.
		float y = top.getHeight() / 2f;
		Host.touch(top, MotionEvent.ACTION_DOWN, 10, y);
		for (int x = 20; x <= top.getWidth(); x += 10) {
			Host.touch(top, MotionEvent.ACTION_MOVE, x, y);
		}
		Host.touch(top, MotionEvent.ACTION_UP, top.getWidth(), y);
	}
}
