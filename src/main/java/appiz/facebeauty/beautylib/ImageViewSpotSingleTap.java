package appiz.facebeauty.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import appiz.facebeauty.android.ImageViewTouchAndDraw;

import java.util.ArrayList;
import java.util.List;

/**
 * The blemish picture. In DRAW mode a tap is reported in the bitmap's pixels; in IMAGE mode touch
 * pans and zooms. Over the picture it draws each blemish spot centred on its point at its size.
 */
public class ImageViewSpotSingleTap extends ImageViewTouchAndDraw {
	public interface OnTapListener {
		void onTap(float[] bitmapPoint, float brushSize);
	}

	private OnTapListener onTapListener;
	private int brushSize;
	private List<Point> points = new ArrayList<Point>();
	private List<Bitmap> spots = new ArrayList<Bitmap>();
	private List<Integer> sizes = new ArrayList<Integer>();
	private Bitmap before;

	public ImageViewSpotSingleTap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBrushSize(int brushSize) {
		this.brushSize = brushSize;
	}

	public void setOnTapListener(OnTapListener onTapListener) {
		this.onTapListener = onTapListener;
	}

	/** Takes the current spots, each spots[i] at points[i] with sizes[i], and redraws. */
	public void removeBlemish(boolean isDone, ArrayList<Path> paths, ArrayList<Point> points,
			ArrayList<Bitmap> spots, ArrayList<Integer> sizes) {
		this.points = points;
		this.spots = spots;
		this.sizes = sizes;
		invalidate();
	}

	/** While show, only original is drawn; after, the edited picture again. */
	public void isBeforeAndAfter(boolean show, Bitmap original) {
		before = show ? original : null;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawMode() == TouchMode.IMAGE) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP && onTapListener != null) {
			float[] point = { event.getX(), event.getY() };
			Matrix toBitmap = new Matrix();
			getImageViewMatrix().invert(toBitmap);
			toBitmap.mapPoints(point);
			onTapListener.onTap(point, brushSize);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (before == null) {
			super.onDraw(canvas);
		}
		canvas.save();
		canvas.concat(getImageViewMatrix());
		if (before != null) {
			canvas.drawBitmap(before, 0, 0, null);
		} else {
			for (int i = 0; i < spots.size(); i++) {
				float half = sizes.get(i) / 2f;
				Point point = points.get(i);
				canvas.drawBitmap(spots.get(i), null,
						new RectF(point.x - half, point.y - half, point.x + half, point.y + half), null);
			}
		}
		canvas.restore();
	}
}
