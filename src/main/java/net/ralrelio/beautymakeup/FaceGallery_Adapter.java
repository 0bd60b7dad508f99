/*
 * Feeds a grid one square thumbnail per file in FaceGallery_GridActivity.listFile, reading that
 * static array on every call, so the count and the items follow whatever array the grid screen
 * last stored.
 */
package net.ralrelio.beautymakeup;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Thumbnails of FaceGallery_GridActivity.listFile.
 */
public class FaceGallery_Adapter extends BaseAdapter {
	private static final int THUMB_SIZE = 100;
	private final Context context;

	public FaceGallery_Adapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return FaceGallery_GridActivity.listFile.length;
	}

	@Override
	public Object getItem(int position) {
		return FaceGallery_GridActivity.listFile[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled view when the grid offers one, setting its size and scaling afresh
		// either way.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setLayoutParams(new GridView.LayoutParams(THUMB_SIZE, THUMB_SIZE));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String path = FaceGallery_GridActivity.listFile[position].getPath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Subsamples by the shorter side over 100, which the decoder rounds down to a power of
		// two: a 3000 by 4000 photo gives 30 and is decoded at 1/16.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB_SIZE);
		options.inJustDecodeBounds = false;
		imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
		return imageView;
	}
}
