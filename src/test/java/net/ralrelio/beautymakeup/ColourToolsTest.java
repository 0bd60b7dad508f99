/*
 * Robolectric tests for the colour tools: lips, blush, foundation, eyes and teeth. Each test opens
 * the editor on a one-colour picture, waits for face detection, clicks a tool button and starts
 * the activity the editor asked for. Tools show their picture in R.id.picture and list swatches in
 * R.id.choices. The tests click a swatch by index and compare pixels at face positions with the
 * plain SKIN colour. Found landmarks live in the static FaceTuneEditor.faceLandmarks, which the
 * last test empties to run a tool with no face.
 */
package net.ralrelio.beautymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appiz.facebeauty.beautylib.Landmark;

/**
 * The editor's face, from the dlib stand-in, is the middle half of its 320x400 picture: lips round
 * (160, 256), the left cheek at (115, 213), the left eye at (128, 166), the nose at (160, 200).
 */
@RunWith(RobolectricTestRunner.class)
public class ColourToolsTest {
	/**
	 * Plain skin tone; a pixel still equal to it was not painted.
	 */
	private static final int SKIN = Color.rgb(230, 200, 100);

	@Test
	public void lipColourBlushAndFoundationPaintTheirRegions() throws Exception {
		Activity lips = tool(R.id.layoutLips);
		choose(lips, 0);
		// Lip colour paints the band at y = 246 but not (160, 256), the point the lips surround,
		// and not the background.
		assertNotEquals(SKIN, pixel(lips, 160, 246));
		assertEquals(SKIN, pixel(lips, 160, 256));
		assertEquals(SKIN, pixel(lips, 10, 10));
		// Done returns a code of the tool's own; lips give 200, eyes 100, teeth 500.
		done(lips, 200);

		Activity blush = tool(R.id.layoutBlush);
		choose(blush, 1);
		assertNotEquals(SKIN, pixel(blush, 115, 213));
		assertEquals(SKIN, pixel(blush, 160, 200));
		assertEquals(SKIN, pixel(blush, 10, 10));

		Activity foundation = tool(R.id.layoutFoundation);
		choose(foundation, 0);
		// Foundation swatches 0 and 3 give the face two different colours, and swatch 0 already
		// differs from the original skin.
		int face = pixel(foundation, 160, 200);
		choose(foundation, 3);
		assertNotEquals(face, pixel(foundation, 160, 200));
		assertNotEquals(SKIN, face);
		assertEquals(SKIN, pixel(foundation, 10, 10));
		// Back leaves the result code at 0.
		foundation.onBackPressed();
		assertEquals(0, shadowOf(foundation).getResultCode());
	}

	@Test
	public void eyeColourPaintsTheIrises() throws Exception {
		Activity eyes = tool(R.id.layoutEyes);
		choose(eyes, 0);
		// The left iris turns bluer by more than 40, while the cheek keeps its colour.
		assertTrue(Color.blue(pixel(eyes, 128, 166)) > Color.blue(SKIN) + 40);
		assertEquals(SKIN, pixel(eyes, 115, 213));
		done(eyes, 100);
	}

	@Test
	public void teethWhiteningLightensTheMouthOnly() throws Exception {
		Activity teeth = tool(R.id.layoutWhitten);
		((SeekBar) teeth.findViewById(R.id.strength)).setProgress(80);
		int mouth = pixel(teeth, 160, 256);
		// At strength 80 the mouth gains more than 80 in blue and some red, so it moves from the
		// yellowish skin toward white.
		assertTrue(Color.blue(mouth) > Color.blue(SKIN) + 80);
		assertTrue(Color.red(mouth) > Color.red(SKIN));
		assertEquals(SKIN, pixel(teeth, 115, 213));
		done(teeth, 500);
	}

	@Test
	public void withoutAFaceTheToolsSaySoAndPaintNothing() throws Exception {
		// An empty landmark list means no face was found; the tool is started directly with
		// LIPCOLOR under isBlushChecked rather than through the editor.
		FaceTuneEditor.faceLandmarks = new ArrayList<Landmark>();
		Activity lips = Host.start(new Intent(Host.app(), FaceLipColorActivity.class)
				.putExtra("imagePath", Host.picture("plain.png", 320, 400, SKIN).getPath())
				.putExtra("isBlushChecked", FaceTuneEditor.Options.LIPCOLOR));
		assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
		choose(lips, 0);
		assertEquals(SKIN, pixel(lips, 160, 246));
	}

	/** Opens the editor on a plain picture, lets it find the face, and opens the tool from its button. */
	private static Activity tool(int button) throws Exception {
		// A 640x800 picture is shown by the editor as 320x400, the size the face positions above
		// refer to.
		FaceTuneEditor editor = Host.start(new Intent(Host.app(), FaceTuneEditor.class)
				.putExtra("imagePath", Host.picture("face.png", 640, 800, SKIN).getPath()));
		// Detection is over once the latest dialog stops showing.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		editor.findViewById(button).performClick();
		// The click only records an intent; Host.start runs that activity.
		return Host.start(shadowOf(editor).getNextStartedActivity());
	}

	/** Done returns resultCode with a saved picture that decodes. */
	private static void done(Activity tool, int resultCode) {
		tool.findViewById(R.id.done).performClick();
		assertEquals(resultCode, shadowOf(tool).getResultCode());
		assertNotNull(BitmapFactory.decodeFile(shadowOf(tool).getResultIntent().getData().getPath()));
	}

	/**
	 * Clicks the child of R.id.choices at index choice, that is the swatch in on-screen order.
	 */
	private static void choose(Activity tool, int choice) {
		((ViewGroup) tool.findViewById(R.id.choices)).getChildAt(choice).performClick();
	}

	/**
	 * Reads the tool's shown bitmap in picture coordinates, not screen coordinates.
	 */
	private static int pixel(Activity tool, int x, int y) {
		ImageView picture = (ImageView) tool.findViewById(R.id.picture);
		Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		return bitmap.getPixel(x, y);
	}
}
