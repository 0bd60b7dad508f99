package appiz.facebeauty.beautylib;

import android.content.Context;

import org.opencv.android.OpenCVLoader;

/**
 * Loads OpenCV before the first Mat is made.
 */
public class CVHelper {
	public static boolean init(Context context) {
		return OpenCVLoader.initDebug();
	}
}
