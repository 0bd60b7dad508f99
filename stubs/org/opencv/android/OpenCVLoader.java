/*
 * Stand-in for OpenCV's Android loader, which exists only in OpenCV's Android build. It hands on to
 * the openpnp package, which loads the desktop natives of the same OpenCV Java API.
 */
package org.opencv.android;

public class OpenCVLoader {
	public static boolean initDebug() {
		nu.pattern.OpenCV.loadLocally();
		return true;
	}
}
