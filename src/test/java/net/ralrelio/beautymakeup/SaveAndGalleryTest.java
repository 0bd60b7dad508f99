/*
 * Robolectric tests for saving and browsing. The editor's done starts FaceSaveActivity, which
 * writes FaceUtils.edit_bitmap to the save folder, passes it to the media scanner and shares the
 * file. The gallery grid lists the save folder's files in FaceGallery_GridActivity.listFile. A tap
 * opens FaceDisplayImage paged to that item, and delete removes the file and returns to a fresh
 * grid. Host.clean runs before each test because the folders sit at static paths that outlive
 * tests.
 */
package net.ralrelio.beautymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import appiz.facebeauty.beautylib.ResizeImage;

@RunWith(RobolectricTestRunner.class)
public class SaveAndGalleryTest {

	@Before
	public void clean() {
		Host.clean();
	}

	@Test
	public void theEditorsDoneSavesTheEditedPictureAndSharesIt() throws Exception {
		FaceTuneEditor editor = Host.start(new Intent(Host.app(), FaceTuneEditor.class)
				.putExtra("imagePath", Host.picture("photo.jpg", 640, 800, Color.GRAY).getPath()));
		// The save screen uses the editor's current picture, so the file is 320x400, not the
		// 640x800 input.
		editor.findViewById(R.id.facetuneditor_done_btn).performClick();
		Activity save = Host.start(shadowOf(editor).getNextStartedActivity());

		// Exactly one file after one save, which holds only because clean emptied the folder.
		File[] saved = new File(FaceUtils.SAVE_FOLDER_NAME).listFiles();
		assertEquals(1, saved.length);
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(320, picture.getWidth());
		assertEquals(400, picture.getHeight());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
		save.findViewById(R.id.share_icon).performClick();
		assertEquals(Uri.fromFile(saved[0]), sharedStream(save));
	}

	@Test
	public void withNothingEditedTheSaveScreenSavesNothing() {
		// With no edited bitmap the save screen shows a toast and does not create the save folder.
		FaceUtils.edit_bitmap = null;
		Host.start(new Intent(Host.app(), FaceSaveActivity.class));
		assertEquals("No picture to save", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(FaceUtils.SAVE_FOLDER_NAME).exists());
	}

	@Test
	public void theGalleryListsPagesSharesAndDeletesTheSavedPictures() throws Exception {
		Activity launch = Host.start(new Intent(Host.app(), FaceLaunchActivity.class));
		launch.findViewById(R.id.imagemyimg).performClick();
		// The gallery button asks for storage with request code 30 and opens the gallery after the
		// grant.
		assertEquals(30, shadowOf(launch).getLastRequestedPermission().requestCode);
		launch.onRequestPermissionsResult(30, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		Intent gallery = shadowOf(launch).getNextStartedActivity();
		// With the save folder empty, the empty view is visible.
		assertEquals(View.VISIBLE, Host.start(gallery).findViewById(R.id.empty).getVisibility());

		for (int color : new int[] { Color.RED, Color.BLUE, Color.GREEN }) {
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(color);
			// Three 40x30 pictures written by ResizeImage into the save folder, in red, blue,
			// green order.
			new ResizeImage().saveBitmap(Host.app(), FaceUtils.SAVE_FOLDER_NAME, bitmap);
		}
		Host.Media.install(null);
		Activity grid = Host.start(gallery);
		GridView cells = (GridView) grid.findViewById(R.id.grid);
		assertEquals(3, cells.getChildCount());
		assertEquals(View.GONE, grid.findViewById(R.id.empty).getVisibility());
		// Tapping the third cell opens the display on page 2; page 2 has its image loaded and page
		// 0 does not.
		cells.performItemClick(cells.getChildAt(2), 2, 2);
		FaceDisplayImage display = Host.start(shadowOf(grid).getNextStartedActivity());
		assertEquals(2, ((ViewPager) display.findViewById(R.id.displayimage)).getCurrentItem());
		assertNotNull(display.images.get(2).getDrawable());
		assertNull(display.images.get(0).getDrawable());

		// Taken from the static listFile before delete, so the test can check that this file is
		// gone afterwards.
		File third = FaceGallery_GridActivity.listFile[2];
		display.findViewById(R.id.share_icon).performClick();
		assertEquals(Uri.fromFile(third), sharedStream(display));
		display.findViewById(R.id.delete_icon).performClick();
		assertFalse(third.exists());
		assertTrue(display.isFinishing());
		Intent back = shadowOf(display).getNextStartedActivity();
		// Delete finishes the display and restarts the grid with CLEAR_TOP; the new grid shows the
		// two files left.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(2, ((GridView) Host.start(back).findViewById(R.id.grid)).getChildCount());
	}

	/** The picture that a share chooser started by screen sends. */
	private static Uri sharedStream(Activity screen) {
		// The share is wrapped in a chooser; the ACTION_SEND sits in EXTRA_INTENT and its picture
		// in EXTRA_STREAM.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		return share.getParcelableExtra(Intent.EXTRA_STREAM);
	}
}
