/*
 * Decodes a content URI in two passes, first for the size only and then at a power-of-two
 * reduction, then shrinks the result so its longer side is at most maxSize and rotates it by the
 * media store's orientation in degrees.
 */
package net.ralrelio.beautymakeup;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picked picture at a bounded size, turned upright by the orientation the media store
 * keeps for it.
 */
public class FaceBitmapController {

	public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri, int maxSize)
			throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream is = context.getContentResolver().openInputStream(photoUri);
		BitmapFactory.decodeStream(is, null, options);
		is.close();
		int longer = Math.max(options.outWidth, options.outHeight);
		// Decode at the largest power-of-two reduction that still covers maxSize, then scale exactly.
		options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Example: a 4000 by 3000 picture with maxSize 1024 stops at inSampleSize 2, since 4000 /
		// 4 = 1000 falls below 1024, so it decodes at about 2000 by 1500.
		while (longer / (options.inSampleSize * 2) >= maxSize) {
			options.inSampleSize *= 2;
		}
		is = context.getContentResolver().openInputStream(photoUri);
		// A fresh stream is needed because the bounds pass read the first one.
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		is.close();
		if (bitmap == null) {
			throw new IOException("Not an image: " + photoUri);
		}
		Matrix matrix = new Matrix();
		float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Only shrinks, so a picture already within maxSize keeps its size; in the example scale
		// is 1024 / 2000 = 0.512, giving 1024 by 768.
		if (scale < 1) {
			matrix.postScale(scale, scale);
		}
		matrix.postRotate(getOrientation(context, photoUri));
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private static int getOrientation(Context context, Uri photoUri) {
		Cursor cursor = context.getContentResolver().query(photoUri,
				new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
		// Stays 0, meaning no rotation, when the query gives no cursor, no orientation column or
		// no row.
		int orientation = 0;
		if (cursor != null) {
			int column = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
			if (column >= 0 && cursor.moveToFirst()) {
				orientation = cursor.getInt(column);
			}
			cursor.close();
		}
		return orientation;
	}
}
