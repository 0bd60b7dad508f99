/*
 * Lets the user blur a photo, paint the blur away or back with a finger, and return the result to
 * the caller. Both layer bitmaps are made at the decoded photo's size so they line up at 0,0. Each
 * switch between blur and erase, and each change of blur strength, first goes through drawMode and
 * combinedTopImage. These flatten both visible layers into bitmap, so earlier strokes are kept and
 * only the lower layer changes. On done, the lower layer and bitmap are drawn into one image,
 * saved as a PNG, and its URI is passed to setResult.
 */
package net.ralrelio.beautymakeup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import appiz.facebeauty.android.ImageViewTouch;
import appiz.facebeauty.android.ImageViewTouchAndDraw;
import appiz.facebeauty.android.ImageViewTouchAndDraw.TouchMode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Two views are stacked. blurImg underneath shows either the blurred copy (blurredImage) or the
 * original photo. blurImg1 on top shows bitmap, a copy of the photo that erase strokes make
 * transparent so the lower layer shows through.
 */
public class FaceBlurActivity extends Activity implements OnTouchListener,
		OnSeekBarChangeListener {
	ImageView back;
	/**
	 * Result code passed to setResult when the image was changed; the caller tells an edited image
	 * from an unchanged one by this value.
	 */
	private int BLUR_RESULT_CODE = 400;
	/**
	 * Set by every touch on the top view, zoom gestures included, and by the blur and erase
	 * buttons; DoneClick writes a new file only when it is true.
	 */
	private Boolean isEdited = false;
	/**
	 * Blur of the original photo at the radius last chosen; it is always rebuilt from topImage,
	 * never from an earlier blur, so strengths do not stack.
	 */
	private Bitmap blurredImage = null;
	private int[] pixels;
	private int activeColor;
	private LinearLayout blur_btnzoom, blur_apply_btn, blur_erasor;
	private ImageViewTouch blurImg, blurImg1;
	private ImageView blurDone;
	/**
	 * Draws into bitmap; onTouch sets its matrix before each event, and combinedTopImage replaces
	 * it along with bitmap.
	 */
	private Canvas pcanvas;
	private SeekBar blrSeekBar;
	private Paint mPaint;
	/**
	 * Last point of the current stroke, in view coordinates.
	 */
	private float mX, mY;
	/**
	 * Smallest move, in view pixels along either axis, that extends a stroke; smaller moves are
	 * dropped.
	 */
	private static final float TOUCH_TOLERANCE = 1;
	private int deactiveColor;
	private int paintIndex;
	private Bitmap bitmap = null;
	private ImageView imgBlurApply, imgBlurZoom, imgBlurErase;

	/**
	 * Last seek bar position, used as the blur radius when the thumb is released.
	 */
	private int blrValue = 0;
	/**
	 * 1 shows the blurred copy under the top layer and 2 the original; only the first drawMode
	 * call reads this field.
	 */
	private int currentMode = 1;
	private String imagePath;
	/**
	 * Size of the decoded photo, not of the view; every layer bitmap is made at this size.
	 */
	private int imageViewHeight = 0;
	private int imageViewWidth = 0;
	/**
	 * True only between initFunction and the first drawMode call, which then shows the layers with
	 * setImageBitmapReset instead of flattening them.
	 */
	private boolean isFirstTimeLaunch = false;
	/**
	 * When true, touches on the top view pan and zoom both views together instead of erasing.
	 */
	boolean isZoomRequired = false;

	/**
	 * Scratch canvas and bitmap into which combinedTopImage flattens the two layers.
	 */
	private Canvas myCombineCanvas = null;
	private Bitmap myCombinedBitmap = null;
	/**
	 * Original photo decoded from imagePath; it is the source of every blur and the lower layer in
	 * erase mode.
	 */
	private Bitmap topImage = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blur_activity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		imagePath = getIntent().getStringExtra("imagePath");
		topImage = BitmapFactory.decodeFile(imagePath);
		imageViewWidth = topImage.getWidth();
		imageViewHeight = topImage.getHeight();
		back = (ImageView) findViewById(R.id.back1);
		blur_btnzoom = (LinearLayout) findViewById(R.id.blur_zoom);
		blur_apply_btn = (LinearLayout) findViewById(R.id.blur_apply_blur);
		blur_erasor = (LinearLayout) findViewById(R.id.blur_eraser);
		// Both views are cast to ImageViewTouchAndDraw here and again in onTouch, so the layout
		// must supply that type.
		blurImg = (ImageViewTouchAndDraw) findViewById(R.id.blur_image);
		blurImg1 = (ImageViewTouchAndDraw) findViewById(R.id.blur_image1);

		blurDone = (ImageView) findViewById(R.id.blur_done_btn);
		blurImg1.setOnTouchListener(this);
		blrSeekBar = (SeekBar) findViewById(R.id.blur_seekbar);
		blrSeekBar.setOnSeekBarChangeListener(this);

		// Progress is set before the maximum; with the default maximum of 100 the value 70 is
		// kept, and it then equals the new maximum and the first blur radius below.
		blrSeekBar.setProgress(70);
		blrSeekBar.setMax(70);

		blrSeekBar.setVisibility(View.GONE);
		// blurredImage must exist before initFunction, whose first drawMode call displays it.
		blurredImage = FaceFastBlur.doBlur(topImage, 70, false);
		// initFunction builds the upper layer and shows both layers; init then reads the tool
		// colors and icons that the active methods need.
		initFunction();
		init();
		blrSeekBar.setVisibility(View.VISIBLE);
		blur_apply_btn.setOnClickListener(new ApplyBlurClick());
		blur_erasor.setOnClickListener(new EraseClick());
		blurDone.setOnClickListener(new DoneClick());
		blur_btnzoom.setOnClickListener(new ZoomClick());
		back.setOnClickListener(new BackClick());
	}

	/**
	 * Each of these three tints one icon with activeColor and the other two with deactiveColor to
	 * show which tool is on; init must run first.
	 */
	private void activeBlurErase() {
		imgBlurApply.setColorFilter(deactiveColor);
		imgBlurZoom.setColorFilter(deactiveColor);
		imgBlurErase.setColorFilter(activeColor);
	}

	private void activeBlurZoom() {
		imgBlurApply.setColorFilter(deactiveColor);
		imgBlurZoom.setColorFilter(activeColor);
		imgBlurErase.setColorFilter(deactiveColor);

	}

	private void activeBlurApply() {
		imgBlurApply.setColorFilter(activeColor);
		imgBlurZoom.setColorFilter(deactiveColor);
		imgBlurErase.setColorFilter(deactiveColor);

	}

	private void init() {
		activeColor = getResources().getColor(R.color.drawable_active);
		deactiveColor = getResources().getColor(R.color.drawable_deactive);

		imgBlurZoom = (ImageView) findViewById(R.id.img_blurZoom);
		imgBlurApply = (ImageView) findViewById(R.id.img_blurApply);
		imgBlurErase = (ImageView) findViewById(R.id.img_blurErase);

	}

	private void SendURL(String imagPath) {
		File f = new File(imagPath);
		if (f.exists()) {
			Uri sendimageUri = Uri.fromFile(f);
			Intent sendintent = new Intent();
			sendintent.setData(sendimageUri);
			// Result 400 tells the caller the image was edited; RESULT_CANCELED means unchanged. If
			// the file is missing nothing is sent and the activity stays open.
			if (isEdited)
				setResult(BLUR_RESULT_CODE, sendintent);
			else
				setResult(RESULT_CANCELED, sendintent);
			isEdited = false;
			finish();
		}
	}

	/**
	 * Paints bmp1 and then bmp2 over it, so holes cut in the top layer are filled from the lower
	 * one. In drawMode's call bmp2 is the bitmap blurImg1 shows, which onTouch and drawMode set to
	 * bitmap, so it is drawn here before bitmap is recycled below.
	 */
	protected void combinedTopImage(Bitmap bmp1, Bitmap bmp2) {
		if (myCombinedBitmap != null) {
			myCombinedBitmap.recycle();
			myCombinedBitmap = null;
		}
		myCombinedBitmap = Bitmap.createBitmap(imageViewWidth, imageViewHeight,
				Bitmap.Config.ARGB_8888);
		myCombineCanvas = new Canvas();
		myCombineCanvas.setBitmap(myCombinedBitmap);
		myCombineCanvas.drawBitmap(bmp1, 0, 0, null);
		myCombineCanvas.drawBitmap(bmp2, 0, 0, null);

		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
			bitmap = Bitmap.createBitmap(imageViewWidth, imageViewHeight,
					Bitmap.Config.ARGB_8888);
		}
		// The new canvas carries no matrix; onTouch sets one again before the next stroke.
		pcanvas = new Canvas();
		pcanvas.setBitmap(bitmap);
		pcanvas.drawBitmap(myCombinedBitmap, 0, 0, null);
	}

	/**
	 * Copies the nine matrix entries, in row-major order, into a new array.
	 */
	public static float[] getMatrixValues(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		return values;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isin = true;
		isEdited = true;

		ImageViewTouchAndDraw view = (ImageViewTouchAndDraw) v;
		// In zoom mode the same event goes to both views in IMAGE mode so the lower layer follows
		// the upper one. If either view throws IllegalArgumentException, the touch counts as not
		// consumed.
		if (isZoomRequired) {

			view.setScaleType(ScaleType.MATRIX);
			blurImg.setScaleType(ScaleType.MATRIX);
			isin = false;
			try {
				((ImageViewTouchAndDraw) blurImg)
						.setDrawMode(TouchMode.IMAGE);
				((ImageViewTouchAndDraw) blurImg1)
						.setDrawMode(TouchMode.IMAGE);

				blurImg.onTouchEvent(event);
				if (view.onTouchEvent(event))
					isin = true;
			} catch (IllegalArgumentException e) {

			}
		} else {
			// map view touch coordinates back onto the bitmap being erased
			Matrix mInvertedMatrix = new Matrix();
			// Uses only the scale and translation entries, so rotation or skew is ignored.
			// Example: scale 2 and offset (100, 50) map a touch at (300, 250) to (200, 200), then
			// to bitmap point (100, 100).
			Matrix imageMatrix = new Matrix(view.getImageMatrix());
			mInvertedMatrix.reset();
			float[] mMatrixValues = getMatrixValues(imageMatrix);
			imageMatrix.invert(imageMatrix);
			float[] mMatrixValues2 = getMatrixValues(imageMatrix);
			mInvertedMatrix.postTranslate(-mMatrixValues[Matrix.MTRANS_X],
					-mMatrixValues[Matrix.MTRANS_Y]);
			mInvertedMatrix.postScale(mMatrixValues2[Matrix.MSCALE_X],
					mMatrixValues2[Matrix.MSCALE_Y]);
			pcanvas.setMatrix(mInvertedMatrix);

			// Stroke points stay in view coordinates; the canvas matrix converts them when they
			// are drawn.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				break;
			}

			// Passing bitmap to the view again after each event keeps the displayed image in step
			// with the strokes.
			view.setImageBitmap(bitmap);
		}
		return isin;
	}

	/**
	 * previousMode 0 skips flattening, as on the first call when nothing is shown yet; any other
	 * value first bakes the visible layers into bitmap. currentMode 1 puts blurredImage under the
	 * top layer and 2 puts topImage; other values leave the views unchanged.
	 */
	public void drawMode(int previousMode, int currentMode) {
		// if it is first time of launch app
		if (isFirstTimeLaunch) {
			isFirstTimeLaunch = false;
			switch (currentMode) {
			case 1:
				blurImg.setImageBitmapReset(blurredImage, true, null);
				blurImg1.setImageBitmapReset(bitmap, true, null);
				break;
			case 2:
				blurImg.setImageBitmapReset(topImage, true, null);
				blurImg1.setImageBitmapReset(bitmap, true, null);
				break;
			}
		} else {
			// Reads back the bitmaps both views show, so each must hold a BitmapDrawable at this
			// point.
			if (previousMode != 0) {
				combinedTopImage(
						((BitmapDrawable) blurImg.getDrawable()).getBitmap(),
						((BitmapDrawable) blurImg1.getDrawable()).getBitmap());
			}

			switch (currentMode) {
			case 1:
				blurImg.setImageBitmap(blurredImage);
				blurImg1.setImageBitmap(bitmap);
				blurImg1.setOnTouchListener(this);
				break;
			case 2:
				blurImg.setImageBitmap(topImage);
				blurImg1.setImageBitmap(bitmap);
				blurImg1.setOnTouchListener(this);
				break;
			}
		}
	}

	public void initFunction() {
		// With alpha 0 in DST_IN mode, the top layer under each stroke keeps its pixels times
		// alpha 0 and becomes transparent; the blur mask softens the stroke's edge with radius 15.
		mPaint = new Paint();
		mPaint.setAlpha(0);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);

		// Width is in canvas units before the matrix, which are view pixels, so on screen a stroke
		// stays 55 pixels wide at any zoom.
		float STROKE_WIDTH = 55.0f;
		mPaint.setStrokeWidth(STROKE_WIDTH);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		float BLUR_FACTOR = 15;
		mPaint.setMaskFilter(new BlurMaskFilter(BLUR_FACTOR, Blur.NORMAL));
		mPaint.setFilterBitmap(false);

		tmpPath = new Path();

		// The top layer starts as a full copy of the photo, so before any stroke it hides the
		// lower layer completely.
		bitmap = Bitmap.createBitmap(imageViewWidth, imageViewHeight,
				Bitmap.Config.ARGB_8888);
		pcanvas = new Canvas();
		pcanvas.setBitmap(bitmap);
		pcanvas.drawBitmap(topImage, 0, 0, null);
		isFirstTimeLaunch = true;

		drawMode(0, currentMode);
	}

	private Path tmpPath;

	/**
	 * Starts a stroke at the touch point; nothing is drawn until the first move.
	 */
	private void touch_start(float x, float y) {
		tmpPath.reset();
		tmpPath.moveTo(x, y);
		mX = x;
		mY = y;
		float STROKE_WIDTH = 55.0f;
		mPaint.setStrokeWidth(STROKE_WIDTH);
	}

	/**
	 * Draws one quadratic piece per move, curving toward the last point and ending at the midpoint
	 * of the last and new points, then restarts the path there. Example: last (10, 10) and new
	 * (14, 10) draw to (12, 10). Only that short piece is drawn each time.
	 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			tmpPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			pcanvas.drawPath(tmpPath, mPaint);
			tmpPath.reset();
			tmpPath.moveTo((x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}

	}

	private void touch_up() {
		tmpPath.reset();
	}

	/**
	 * Paints what the lower view shows and then the top layer over it, giving the on-screen image
	 * at full photo size without zoom.
	 */
	private Bitmap createFinalImage() {
		Bitmap finalBitmap = Bitmap.createBitmap(topImage.getWidth(),
				topImage.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap bottom = ((BitmapDrawable) blurImg.getDrawable()).getBitmap();
		Canvas finalCanvas = new Canvas();
		finalCanvas.setBitmap(finalBitmap);
		finalCanvas.drawBitmap(bottom, 0, 0, null);
		finalCanvas.drawBitmap(bitmap, 0, 0, null);
		return finalBitmap;
	}

	/**
	 * Recycles each layer bitmap that is still alive; only the latest blur is held in
	 * blurredImage.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		if (myCombinedBitmap != null && !myCombinedBitmap.isRecycled()) {
			myCombinedBitmap.recycle();
			myCombinedBitmap = null;
			System.gc();
		}
		if (blurredImage != null && !blurredImage.isRecycled()) {
			blurredImage.recycle();
			blurredImage = null;
			System.gc();
		}
		if (topImage != null && !topImage.isRecycled()) {
			topImage.recycle();
			topImage = null;
			System.gc();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	/**
	 * Writes bitmap as a PNG to FaceUtils.TEMP_FOLDER_NAME followed by temp.png, replacing any
	 * earlier file, and stores that path in imagePath. The quality value has no effect for the
	 * lossless PNG format.
	 */
	public String saveBitmap(Bitmap bitmap) {
		String path = FaceUtils.TEMP_FOLDER_NAME;
		new File(path).mkdirs();
		try {
			imagePath = path + "temp.png";
			File file = new File(imagePath);
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			} else {
				file.createNewFile();
			}
			FileOutputStream fOut;
			try {
				fOut = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(fOut);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					bos.flush();
				} catch (NullPointerException e) {
				} finally {
					bos.close();
				}
				// Reached only when the stream opened; the scan result is ignored by the empty
				// listener.
				MediaScannerConnection.scanFile(this, new String[] { file
						.toString() }, null, new ScanCompletedListener());
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				file.delete();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when writing failed, but then no file stands there.
		return imagePath;

	}

	class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
		public void onScanCompleted(String path, Uri uri) {
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		blrValue = progress;

	}

	class ZoomClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), "Double Tap to Zoom",
					Toast.LENGTH_LONG).show();
			FaceBlurActivity.this.activeBlurZoom();
			blrSeekBar.setVisibility(View.GONE);
			// Stays true until the blur or erase button clears it.
			if (!isZoomRequired)
				isZoomRequired = true;
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// A radius of 0 is raised to 1. The new blur is made from the original photo, and
		// drawMode(1, 1) first flattens what is shown and then puts the new blur underneath.
		if (blrValue == 0)
			blrValue = 1;
		blurredImage = FaceFastBlur.doBlur(topImage, blrValue, false);
		drawMode(1, 1);
	}

	class DoneClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			blrSeekBar.setVisibility(View.GONE);
			// An unedited image skips the save, so SendURL returns the starting path with
			// RESULT_CANCELED.
			if (isEdited) {
				bitmap = createFinalImage();
				imagePath = saveBitmap(bitmap);
			}

			SendURL(imagePath);
		}
	}

	class ApplyBlurClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			FaceBlurActivity.this.activeBlurApply();
			isEdited = true;
			isZoomRequired = false;
			blrSeekBar.setVisibility(View.VISIBLE);
			// Flattens current work into the top layer and puts the blurred copy under it, so
			// erasing now reveals blur.
			drawMode(1, 1);
		}

	}

	class EraseClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			FaceBlurActivity.this.activeBlurErase();
			isZoomRequired = false;
			isEdited = true;
			// Flattens current work, then puts the original under the top layer, so erasing now
			// uncovers the unblurred photo, removing blur already baked in.
			drawMode(1, 2);
			blrSeekBar.setVisibility(View.GONE);
		}

	}

	class BackClick implements OnClickListener {

		@Override
		public void onClick(View arg0) {

			onBackPressed();
		}
	}
}
