package net.ralrelio.beautymakeup;

import android.graphics.Bitmap;

/**
 * Box blur: every pixel becomes the mean of the (2 * radius + 1) pixels around it, first along
 * the rows, then along the columns, with the edge pixels repeated past the border.
 */
public class FaceFastBlur {

	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] rows = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		blurLines(pix, rows, h, w, w, 1, radius);
		blurLines(rows, pix, w, 1, h, w, radius);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** Blurs lines of len pixels, step apart, the lines starting lineStep apart. */
	private static void blurLines(int[] in, int[] out, int lines, int lineStep, int len, int step, int radius) {
		int window = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int[] sum = new int[4];
			for (int i = -radius; i <= radius; i++) {
				add(sum, in[start + clamp(i, len) * step], 1);
			}
			for (int i = 0; i < len; i++) {
				out[start + i * step] = (sum[0] / window) << 24 | (sum[1] / window) << 16
						| (sum[2] / window) << 8 | sum[3] / window;
				add(sum, in[start + clamp(i + radius + 1, len) * step], 1);
				add(sum, in[start + clamp(i - radius, len) * step], -1);
			}
		}
	}

	private static void add(int[] sum, int pixel, int sign) {
		for (int c = 0; c < 4; c++) {
			sum[c] += sign * ((pixel >>> (24 - 8 * c)) & 0xff);
		}
	}

	private static int clamp(int i, int len) {
		return Math.min(Math.max(i, 0), len - 1);
	}
}
