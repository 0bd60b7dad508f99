/*
 * Robolectric tests for the launch screen: the popup menu (privacy policy, rate us, tell a
 * friend), picking from the gallery, taking a photo, and removing temp folders on destroy. Gallery
 * and camera go through Host.Media, which answers for one image whose DATA path each test chooses.
 * pick plays the picker app by returning Host.Media.IMAGE as the result. Menu items are reached by
 * clicking ivprivacy and then a row of the ListView inside the latest popup window.
 */
package net.ralrelio.beautymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void privacyPolicyLoadsTheRemotePageOnlineAndTheAssetOffline() throws Exception {
		Activity launch = launchScreen();
		menu(launch, 0);
		Intent privacy = shadowOf(launch).getNextStartedActivity();
		assertEquals(FacePrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());

		Activity online = Host.start(privacy);
		// With the default network the policy loads an https page, and fback closes the screen.
		assertTrue(shadowOf((WebView) online.findViewById(R.id.webView1)).getLastLoadedUrl().startsWith("https://"));
		online.findViewById(R.id.fback).performClick();
		assertTrue(online.isFinishing());

		// With no active network the screen loads the bundled asset and shows a toast instead.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity offline = Host.start(privacy);
		assertEquals("file:///android_asset/Privacypolicy.html",
				shadowOf((WebView) offline.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
		// read returns -1 for an empty file, so this also checks that the asset has content.
		assertTrue(offline.getAssets().open("Privacypolicy.html").read() > 0);
	}

	@Test
	public void rateUsOpensTheStoreOrSaysThereIsNoneAndTellAFriendSharesTheAppsLink() {
		Activity launch = launchScreen();
		// checkActivities(true) makes a start fail when no activity handles the intent, so rate us
		// toasts. With checking off, the market intent is recorded.
		shadowOf(Host.app()).checkActivities(true);
		menu(launch, 1);
		assertEquals("Playstore is Not Installed...!", ShadowToast.getTextOfLatestToast());
		shadowOf(Host.app()).checkActivities(false);
		menu(launch, 1);
		assertEquals(Uri.parse("market://details?id=" + launch.getPackageName()), shadowOf(launch).getNextStartedActivity().getData());
		menu(launch, 2);
		// Tell a friend starts a chooser; the wrapped ACTION_SEND text starts with the tellafriend
		// string and ends with the package name.
		Intent share = shadowOf(launch).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith(launch.getString(R.string.tellafriend)));
		assertTrue(text.endsWith(launch.getPackageName()));
	}

	@Test
	public void aPickedPictureOpensTheEditor() throws Exception {
		Activity launch = launchScreen();
		File photo = Host.picture("photo.jpg", 300, 400, Color.GRAY);
		// The picked image's DATA path reaches the editor unchanged as imagePath.
		assertEquals(photo.getPath(), pick(launch, photo.getPath()).getStringExtra("imagePath"));
	}

	@Test
	public void gifsMissingPathsAndUnreadableFilesOpenNoEditor() throws Exception {
		Activity launch = launchScreen();
		// photo.jpg must exist, since Host.Media.openFile serves it for every pick.
		Host.picture("photo.jpg", 300, 400, Color.GRAY);
		File gif = Host.picture("anim.gif", 30, 40, Color.GRAY);
		// Host.save writes JPEG bytes under a .gif name, so the refusal here follows the name. A
		// missing DATA path gets the same toast.
		assertNull(pick(launch, gif.getPath()));
		assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertNull(pick(launch, null));
		assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// An empty .jpg opens no editor and shows no toast.
		File junk = new File(gif.getParent(), "junk.jpg");
		new FileOutputStream(junk).close();
		assertNull(pick(launch, junk.getPath()));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCameraAsksForItsPermissionsThenItsPhotoOpensTheEditor() throws Exception {
		Activity launch = launchScreen();
		// install(null) starts with no listed path; after the capture, Host.Media.path holds the
		// path the app passed through Media.call.
		Host.Media.install(null);
		launch.findViewById(R.id.img_camera).performClick();
		// Camera permission is asked with request code 10. Granting it leads to a storage request
		// with code 20, and after that to the capture intent.
		assertEquals(10, shadowOf(launch).getLastRequestedPermission().requestCode);
		shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
		launch.onRequestPermissionsResult(10, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(20, shadowOf(launch).getLastRequestedPermission().requestCode);
		shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		launch.onRequestPermissionsResult(20, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });

		Intent capture = shadowOf(launch).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture output is the content URI that Media.call returned.
		assertEquals(Host.Media.IMAGE, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		String path = Host.Media.path;
		// Plays the camera: puts a picture at the recorded path, then returns RESULT_OK with no
		// data.
		assertTrue(Host.picture("camera.jpg", 300, 400, Color.GRAY).renameTo(new File(path)));
		shadowOf(launch).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(path, shadowOf(launch).getNextStartedActivity().getStringExtra("imagePath"));
		// The new photo's path goes to the media scanner as well as to the editor.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
	}

	@Test
	public void closingTheLaunchScreenRemovesTheTempFolders() throws Exception {
		// Built directly to keep the controller for pause, stop and destroy. The folders are
		// filled after setup, so only destroying the screen can have removed them.
		ActivityController<FaceLaunchActivity> launch = Robolectric.buildActivity(FaceLaunchActivity.class).setup();
		for (String folder : new String[] { FaceUtils.TEMP_FOLDER_NAME, FaceUtils.BICHOOSER_FOLDER }) {
			new File(folder).mkdirs();
			new File(folder, "Image_1.png").createNewFile();
		}
		launch.pause().stop().destroy();
		assertFalse(new File(FaceUtils.TEMP_FOLDER_NAME).exists());
		assertFalse(new File(FaceUtils.BICHOOSER_FOLDER).exists());
	}

	private static Activity launchScreen() {
		return Host.start(new Intent(Host.app(), FaceLaunchActivity.class));
	}

	/** Clicks the launch screen's menu item at position. */
	private static void menu(Activity launch, int position) {
		launch.findViewById(R.id.ivprivacy).performClick();
		ListView list = find(shadowOf(Host.app()).getLatestPopupWindow().getContentView());
		// performItemClick needs a row view, so the adapter builds one; position also serves as
		// the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Depth-first search of the view tree for the first ListView, or null.
	 */
	private static ListView find(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = find(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/**
	 * Taps Gallery and plays the gallery app: it picks Host.Media.IMAGE, whose DATA column is path. Returns
	 * the intent that the launch screen then starts, if any.
	 */
	private static Intent pick(Activity launch, String path) {
		// Storage permission is granted first, so the gallery tap goes straight to the picker.
		shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Host.Media.install(path);
		launch.findViewById(R.id.img_gallery).performClick();
		Intent picker = shadowOf(launch).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		shadowOf(launch).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Host.Media.IMAGE));
		return shadowOf(launch).getNextStartedActivity();
	}
}
