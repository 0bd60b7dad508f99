/*
 * Robolectric tests for FaceTuneEditor, the hub between tools. It writes a working copy of the
 * incoming picture to the temp folder (640x800 shows as 320x400), finds 68 landmarks, tints the
 * tapped tool's icon and starts the tool on the current picture's path. A tool result with data
 * replaces the shown picture and FaceUtils.edit_bitmap; a cancelled result keeps it. Back removes
 * the temp folder. FaceUtils keeps folder paths in statics, so Host.clean runs before each test.
 */
package net.ralrelio.beautymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appiz.facebeauty.beautylib.Landmark;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	@Before
	public void clean() {
		Host.clean();
	}

	@Test
	public void editorScalesFindsTheFaceAndChainsTheTools() throws Exception {
		File photo = Host.picture("photo.jpg", 640, 800, Color.rgb(200, 150, 120));
		FaceTuneEditor editor = Host.start(new Intent(Host.app(), FaceTuneEditor.class)
				.putExtra("imagePath", photo.getPath()));
		// One working copy is written to the temp folder, and tools receive that copy's path, not
		// the original's.
		File[] temp = new File(FaceUtils.TEMP_FOLDER_NAME).listFiles();
		assertEquals(1, temp.length);
		Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editor_image_view)).getDrawable()).getBitmap();
		assertEquals(320, shown.getWidth());
		assertEquals(400, shown.getHeight());

		// Landmarks are ready once the dialog closes; all 68 must lie strictly inside the 320x400
		// picture.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(68, FaceTuneEditor.faceLandmarks.size());
		for (Landmark landmark : FaceTuneEditor.faceLandmarks) {
			assertTrue(landmark.point.x > 0 && landmark.point.x < 320 && landmark.point.y > 0 && landmark.point.y < 400);
		}

		editor.findViewById(R.id.layoutBlur).performClick();
		// The tapped tool's icon gets the active colour as a SRC_ATOP filter, and the other icons
		// get the inactive colour.
		assertEquals(tint(editor, R.color.drawable_active), ((ImageView) editor.findViewById(R.id.img_blur)).getColorFilter());
		assertEquals(tint(editor, R.color.drawable_deactive), ((ImageView) editor.findViewById(R.id.img_eyes)).getColorFilter());
		Intent blur = shadowOf(editor).getNextStartedActivity();
		assertEquals(FaceBlurActivity.class.getName(), blur.getComponent().getClassName());
		assertEquals(temp[0].getPath(), blur.getStringExtra("imagePath"));

		File edited = Host.picture("edited.png", 320, 400, Color.BLUE);
		// Result 400 with a file URI, as the blur tool sends it. The shown picture becomes that
		// file and is the very bitmap FaceUtils.edit_bitmap holds.
		shadowOf(editor).receiveResult(blur, 400, new Intent().setData(Uri.fromFile(edited)));
		shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editor_image_view)).getDrawable()).getBitmap();
		assertEquals(Color.BLUE, shown.getPixel(10, 10));
		assertEquals(shown, FaceUtils.edit_bitmap);
		editor.findViewById(R.id.layoutEyes).performClick();
		// The next tool opens on the edited file's path, so edits chain from tool to tool.
		assertEquals(edited.getPath(), shadowOf(editor).getNextStartedActivity().getStringExtra("imagePath"));

		editor.onBackPressed();
		assertFalse(new File(FaceUtils.TEMP_FOLDER_NAME).exists());
	}

	@Test
	public void aFileThatIsNoPictureClosesTheEditorAndACancelledToolKeepsThePicture() throws Exception {
		File junk = new File(Host.app().getFilesDir(), "junk.jpg");
		junk.createNewFile();
		// An empty .jpg cannot be decoded; the editor shows a toast and finishes.
		Activity editor = Host.start(new Intent(Host.app(), FaceTuneEditor.class).putExtra("imagePath", junk.getPath()));
		assertEquals("unsupported image file", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());

		editor = Host.start(new Intent(Host.app(), FaceTuneEditor.class)
				.putExtra("imagePath", Host.picture("green.png", 320, 400, Color.GREEN).getPath()));
		editor.findViewById(R.id.layoutBlemish).performClick();
		// Code 0 with null data, as a cancelled tool sends it, leaves the green picture shown.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), 0, null);
		Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editor_image_view)).getDrawable()).getBitmap();
		assertEquals(Color.GREEN, shown.getPixel(10, 10));
	}

	private static PorterDuffColorFilter tint(Activity activity, int color) {
		// Builds the filter the editor is expected to set, from the colour resource with SRC_ATOP.
		return new PorterDuffColorFilter(activity.getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
	}
}
