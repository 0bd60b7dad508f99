/*
 * Stand-in for OpenCV's Android Utils, which exists only in OpenCV's Android build: copies between
 * an ARGB_8888 Bitmap and a CV_8UC4 Mat of RGBA bytes.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

	public static void bitmapToMat(Bitmap bitmap, Mat mat) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] rgba = new byte[w * h * 4];
		for (int i = 0; i < pixels.length; i++) {
			rgba[i * 4] = (byte) (pixels[i] >> 16);
			rgba[i * 4 + 1] = (byte) (pixels[i] >> 8);
			rgba[i * 4 + 2] = (byte) pixels[i];
			rgba[i * 4 + 3] = (byte) (pixels[i] >>> 24);
		}
		mat.create(h, w, CvType.CV_8UC4);
		mat.put(0, 0, rgba);
	}

	public static void matToBitmap(Mat mat, Bitmap bitmap) {
		int w = mat.cols();
		int h = mat.rows();
		byte[] rgba = new byte[w * h * 4];
		mat.get(0, 0, rgba);
		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (rgba[i * 4 + 3] & 0xff) << 24 | (rgba[i * 4] & 0xff) << 16
					| (rgba[i * 4 + 1] & 0xff) << 8 | (rgba[i * 4 + 2] & 0xff);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}
}
