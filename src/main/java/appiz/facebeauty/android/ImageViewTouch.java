package appiz.facebeauty.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

/**
 * imagezoom's ImageViewTouch (pan, pinch and double-tap zoom) that shows bitmaps as a
 * BitmapDrawable and can keep its zoom when its bitmap changes.
 */
public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch {

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
		setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap), matrix, minZoom, maxZoom);
	}

	/** Shows bitmap fitted anew with matrix when reset, else at the current zoom. */
	public void setImageBitmapReset(Bitmap bitmap, boolean reset, Matrix matrix) {
		setImageBitmap(bitmap, reset ? matrix : getDisplayMatrix(), ZOOM_INVALID, ZOOM_INVALID);
	}
}
