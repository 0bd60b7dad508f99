package appiz.facebeauty.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * imagezoom's ImageViewTouchBase under this library's package; DisplayType is the library's.
 */
public abstract class ImageViewTouchBase extends it.sephiroth.android.library.imagezoom.ImageViewTouchBase {
	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
