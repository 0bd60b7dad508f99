/*
 * Stand-in for dlib's native face landmark detector, which can't be had here: when the model file
 * exists it reports one face, the middle half of the picture, with an average face's landmarks.
 */
package com.tzutalin.dlib;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PeopleDet {
	public List<VisionDetRet> detBitmapFace(Bitmap bitmap, String landmarkModelPath) {
		List<VisionDetRet> faces = new ArrayList<VisionDetRet>();
		if (new File(landmarkModelPath).exists()) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			faces.add(new VisionDetRet(w / 4, h / 4, w * 3 / 4, h * 3 / 4));
		}
		return faces;
	}
}
