package appiz.facebeauty.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads a picture at a given width and writes pictures into a folder under new names.
 */
public class ResizeImage {

	/** The picture at path, scaled to width with its aspect kept; throws when it is no picture. */
	public Bitmap getScaledBitmap(String path, int width) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, options.outWidth / width);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("Not an image: " + path);
		}
		int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Writes bitmap as a PNG under a new name into folder, creating it, and returns its path. */
	public String saveBitmap(Context context, String folder, Bitmap bitmap) {
		File dir = new File(folder);
		dir.mkdirs();
		try {
			File file = File.createTempFile("Image_", ".png", dir);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
