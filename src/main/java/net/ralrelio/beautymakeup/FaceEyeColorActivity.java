package net.ralrelio.beautymakeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Eye colour: the chosen colour, half transparent, on a disc in each eye as high as the eye.
 */
public class FaceEyeColorActivity extends FaceLipColorActivity {

	@Override
	protected int resultCode() {
		return 100;
	}

	@Override
	protected int[] colors() {
		return new int[] { 0xFF1E88E5, 0xFF43A047, 0xFF6D4C41, 0xFF9E9E9E };
	}

	@Override
	protected void paint(Bitmap bitmap, int color) {
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setAlpha(0x80);
		// Each eye is six landmarks: the corners at 0 and 3, the upper lid 1-2, the lower 4-5.
		for (int eye = 36; eye <= 42; eye += 6) {
			float x = 0;
			float y = 0;
			for (int i = eye; i < eye + 6; i++) {
				x += point(i).x / 6;
				y += point(i).y / 6;
			}
			float height = (point(eye + 4).y + point(eye + 5).y - point(eye + 1).y - point(eye + 2).y) / 2;
			canvas.drawCircle(x, y, height / 2, paint);
		}
	}
}
