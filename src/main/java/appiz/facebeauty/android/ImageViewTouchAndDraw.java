package appiz.facebeauty.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An ImageViewTouch that pans and zooms in IMAGE mode; in DRAW mode it leaves touches to the
 * screen's own listener.
 */
public class ImageViewTouchAndDraw extends ImageViewTouch {
	public enum TouchMode {
		IMAGE, DRAW
	}

	private TouchMode mode = TouchMode.DRAW;

	public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchMode getDrawMode() {
		return mode;
	}

	public void setDrawMode(TouchMode mode) {
		this.mode = mode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mode == TouchMode.IMAGE && super.onTouchEvent(event);
	}
}
