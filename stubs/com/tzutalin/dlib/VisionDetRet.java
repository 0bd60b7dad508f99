/*
 * Stand-in for dlib's detection result: a face's box and its landmarks.
 */
package com.tzutalin.dlib;

public class VisionDetRet {
	private final int left;
	private final int top;
	private final int right;
	private final int bottom;

	VisionDetRet(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	public FaceLandmark getFaceLandmark() {
		// Gives an average face in this box, not detected landmarks.
		return new FaceLandmark(left, top, right, bottom);
	}
}
