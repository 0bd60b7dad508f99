/*
 * Helpers the tests share. They start activities through Robolectric's full lifecycle, write
 * one-colour or given pictures to external storage, send single touch events and poll the main
 * looper for background work. The file also supplies a shadow for
 * MediaStore.Images.Media.getBitmap that decodes the stream, and a media ContentProvider with one
 * fixed image whose DATA path a test sets through install or the app sets through call. Tests that
 * count files must run clean first, since the folders sit at static paths.
 */
package net.ralrelio.beautymakeup;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Plays the host's part: starts the app's activities as Android would. */
public class Host {

	/** The launcher activity, started from the manifest's launch intent. */
	static Activity launch() {
		// Uses the package manager's launch intent, so the test follows the manifest's launcher
		// entry.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/** Starts the activity that intent names, through to resumed and shown. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			// The class comes from the intent's component, so intents recorded by
			// getNextStartedActivity can be started directly; an unknown class fails the test with
			// an AssertionError.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup takes the activity through create, start, resume and visible, so its views are
			// laid out and have sizes.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Removes the app's folders, which outlive a test since FaceUtils keeps their paths. */
	static void clean() {
		for (String folder : new String[] { FaceUtils.SAVE_FOLDER_NAME, FaceUtils.TEMP_FOLDER_NAME }) {
			File[] files = new File(folder).listFiles();
			// listFiles gives null for a missing folder, and the loop then does nothing. Files go
			// first because File.delete removes only empty folders.
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
			new File(folder).delete();
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A picture of one colour, written as JPEG or PNG by its name, in external storage. */
	static File picture(String name, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return save(name, bitmap);
	}

	static File save(String name, Bitmap bitmap) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(file);
		// The format follows the name: ".png" gives PNG, and any other name gives JPEG at quality
		// 100, so a ".gif" name still holds JPEG bytes.
		bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
	}

	static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now and metaState is 0; the event goes straight to the
		// view, not through a window.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Runs the main looper until done holds, for work that the app does on other threads. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 600 rounds of 50 ms, about 30 seconds. Each round sleeps so other threads can
		// run, then runs the work posted to the main looper.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a condition met in the last round still passes.
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** The framework's MediaStore.Images.Media.getBitmap, which Robolectric's graphics leave blank. */
	@Implements(MediaStore.Images.Media.class)
	public static class MediaImages {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			// Opens the stream through the resolver, which for Media.IMAGE reaches Media.openFile.
			InputStream in = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		}
	}

	/** The media store: one picture, IMAGE, the file photo.jpg listed under path; a scan lists its file there. */
	public static class Media extends ContentProvider {
		static final Uri IMAGE = Uri.parse("content://media/external/images/media/1");
		/**
		 * DATA value reported for the one image; null until install or call sets it.
		 */
		static String path;

		static void install(String listed) {
			path = listed;
			// Registers the provider under the "media" authority, which the MediaStore content
			// URIs use.
			Robolectric.setupContentProvider(Media.class, "media");
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// With no selection every query gets the one row. With a selection, the first argument
			// must equal path, so a lookup by another path gets an empty cursor.
			if (selection == null || args[0].equals(path)) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) {
					// Each requested column gets path if it is DATA, otherwise 0.
					row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? path : 0;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Serves photo.jpg from external storage whatever uri is asked for, so a test must
			// write photo.jpg first.
			File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
			return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Records arg as the listed path and returns IMAGE under EXTRA_STREAM; LaunchTest
			// reads the recorded path after the camera flow.
			path = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, IMAGE);
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
