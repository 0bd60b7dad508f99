package net.ralrelio.beautymakeup;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * Values shared by the screens: the app's folders, the edited picture and the gallery position.
 */
public class FaceUtils {
	/** Saved pictures, listed by the in-app gallery. */
	public static final String SAVE_FOLDER_NAME = Environment.getExternalStorageDirectory() + "/BeautyMakeup/";
	/** Working copies of the editor and its tools; ends with a separator. */
	public static final String TEMP_FOLDER_NAME = Environment.getExternalStorageDirectory() + "/.BeautyMakeupTemp/";
	public static final String BICHOOSER_FOLDER = Environment.getExternalStorageDirectory() + "/.BeautyMakeupChooser/";
	/** The gallery page that FaceDisplayImage opens on. */
	public static int position = 0;
	/** The editor's current picture, saved by FaceSaveActivity. */
	public static Bitmap edit_bitmap = null;
	public static int imgCount = 0;
}
