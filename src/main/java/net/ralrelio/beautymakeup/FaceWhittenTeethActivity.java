/*
 * Reuses the colour screen with no swatches and a visible slider whose progress is passed to apply
 * as the strength, so each move repaints a fresh copy of the original.
 */
package net.ralrelio.beautymakeup;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

/**
 * Teeth whitening: inside the inner lips every pixel moves toward white, blue the most, so that
 * yellow fades; the slider sets how far.
 */
public class FaceWhittenTeethActivity extends FaceLipColorActivity implements SeekBar.OnSeekBarChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SeekBar strength = (SeekBar) findViewById(R.id.strength);
		strength.setVisibility(View.VISIBLE);
		strength.setOnSeekBarChangeListener(this);
	}

	@Override
	protected int resultCode() {
		return 500;
	}

	@Override
	protected int[] colors() {
		return new int[0];
	}

	@Override
	protected void paint(Bitmap bitmap, int strength) {
		// Red and green move half of s toward 255 and blue all of s: at strength 50, s = 0.5 turns
		// (200, 200, 100) into (213, 213, 177).
		float s = strength / 100f;
		Region mouth = new Region();
		// Clipping to the bitmap keeps every tested pixel inside it; only pixels that the
		// inner-lip outline covers are changed, and their alpha is kept.
		mouth.setPath(outline(60, 67), new Region(0, 0, bitmap.getWidth(), bitmap.getHeight()));
		Rect bounds = mouth.getBounds();
		for (int y = bounds.top; y < bounds.bottom; y++) {
			for (int x = bounds.left; x < bounds.right; x++) {
				if (mouth.contains(x, y)) {
					int c = bitmap.getPixel(x, y);
					int r = (c >> 16) & 0xff;
					int g = (c >> 8) & 0xff;
					int b = c & 0xff;
					bitmap.setPixel(x, y, (c & 0xff000000) | (int) (r + (255 - r) * s / 2) << 16
							| (int) (g + (255 - g) * s / 2) << 8 | (int) (b + (255 - b) * s));
				}
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		apply(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
