/*
 * Stand-in for dlib's 68 face landmarks: an average face, in dlib's order, laid in the face's box.
 * 0-16 jaw, 17-26 brows, 27-35 nose, 36-41 and 42-47 eyes, 48-59 outer lips, 60-67 inner lips.
 */
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class FaceLandmark {
	private final List<Point> points = new ArrayList<Point>();
	private final int left;
	private final int top;
	private final int width;
	private final int height;

	FaceLandmark(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		width = right - left;
		height = bottom - top;
		for (int i = 0; i <= 16; i++) {
			double a = Math.PI * i / 16;
			add(0.5 - 0.5 * Math.cos(a), 0.25 + 0.75 * Math.sin(a));
		}
		for (double brow = 0.1; brow < 1; brow += 0.48) {
			for (int i = 0; i < 5; i++) {
				add(brow + 0.08 * i, 0.16 - 0.04 * Math.sin(Math.PI * i / 4));
			}
		}
		for (int i = 0; i < 4; i++) {
			add(0.5, 0.28 + 0.08 * i);
		}
		for (int i = 0; i < 5; i++) {
			add(0.4 + 0.05 * i, 0.6 + 0.01 * (2 - Math.abs(i - 2)));
		}
		ellipse(0.3, 0.33, 0.08, 0.03, 6);
		ellipse(0.7, 0.33, 0.08, 0.03, 6);
		ellipse(0.5, 0.78, 0.17, 0.07, 12);
		ellipse(0.5, 0.78, 0.12, 0.025, 8);
	}

	/** n points round an ellipse, from its left end over its top, as dlib orders eyes and lips. */
	private void ellipse(double cx, double cy, double rx, double ry, int n) {
		for (int k = 0; k < n; k++) {
			double a = Math.PI + 2 * Math.PI * k / n;
			add(cx + rx * Math.cos(a), cy + ry * Math.sin(a));
		}
	}

	private void add(double x, double y) {
		points.add(new Point(left + (int) Math.round(x * width), top + (int) Math.round(y * height)));
	}

	public int getLandmarkPointSize() {
		return points.size();
	}

	public Point getLandmarkPoint(int index) {
		return points.get(index);
	}
}
