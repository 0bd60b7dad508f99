/*
 * Lets the user remove skin blemishes from an image file whose path arrives in the intent extra
 * "imagePath". The image is decoded once into an original bitmap and an RGBA OpenCV matrix. An
 * automatic pass denoises the whole matrix on a background task, while manual mode turns each tap
 * into a small blurred, circular patch sampled from the matrix around the tap. Each manual spot is
 * recorded in four parallel lists (point, path, patch, brush size), and the full lists go to the
 * image view after every change, so undo and auto mode only edit the lists. Holding the
 * before/after control shows the original bitmap, and the done button captures the layout to a
 * temporary file and returns its URI as the result.
 */
package net.ralrelio.beautymakeup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import appiz.facebeauty.android.library.imagezoom.ImageViewTouchBase;
import appiz.facebeauty.beautylib.CVHelper;
import appiz.facebeauty.beautylib.CircleView;
import appiz.facebeauty.beautylib.ImageViewSpotSingleTap;
import appiz.facebeauty.beautylib.ResizeImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FaceBlemishActivity extends Activity implements View.OnClickListener, ImageViewSpotSingleTap.OnTapListener, View.OnTouchListener
{
	/**
	 * Passed to setResult as the result code, not a request code, when the edited image is
	 * returned.
	 */
	private int BLEMISH_RESULT_CODE = 300;
	private Drawable zoomDrawable;
	ImageView back;
	String intrestialid;
	private ImageView zoomView;
	private ImageView blemishDone;
	private LinearLayout sizeLayout1;
	private ImageView undoLayout;
	private LinearLayout sizeLayout;
	private LinearLayout sizeLayout2;
	private LinearLayout sizeLayout3;
	private LinearLayout sizeLayout4;
	private RelativeLayout zoomLayout;
	private CircleView sizeView1;
	private RelativeLayout layout;
	private CircleView sizeView2;
	private CircleView sizeView3;
	private CircleView sizeView4;
	private TextView txtAuto;
	private TextView txtManual;
	private TextView txtBlemishDone;
	/**
	 * Set after the first automatic pass completes; later auto presses reuse resultBitmap instead
	 * of denoising mRgba again.
	 */
	private boolean IsBlemished = false;
	/**
	 * Blocks a second automatic pass for one second after a press; cleared by ResetClickRunnable.
	 */
	private boolean IsClicked = false;
	private boolean IsDone = false;
	/**
	 * Taps reach applyBlemish only while this is true; the manual and zoom buttons set it and the
	 * auto button clears it.
	 */
	private boolean IsManual = false;

	private PorterDuff.Mode mode;
	ImageViewSpotSingleTap faceDetectionImageView;
	/**
	 * Working RGBA copy of the image. Manual patches are sampled from it and the automatic pass
	 * denoises it in place, so spots placed after auto come from the denoised pixels.
	 */
	Mat mRgba;
	private LinearLayout beforeAfterLayout;
	/**
	 * Original decoded image, shown unchanged by the before/after preview.
	 */
	Bitmap bitmap = null;
	/**
	 * blemishSpots, brushSizes, coPoints and paths are parallel: index i in each describes the
	 * same spot, so every add, remove and clear touches all four.
	 */
	private ArrayList<Bitmap> blemishSpots = new ArrayList<Bitmap>();
	/**
	 * Side length in pixels of each patch; 0 until manual mode or a size button sets it.
	 */
	private int brushSize = 0;
	private ArrayList<Integer> brushSizes = new ArrayList<Integer>();
	private ArrayList<Point> coPoints = new ArrayList<Point>();
	/**
	 * Number of zoom presses. Its parity picks the branch in onClick, and while it is zero the
	 * manual button resets the brush to 20.
	 */
	int count = 0;
	private ArrayList<Path> paths = new ArrayList<Path>();
	/**
	 * Never reassigned, so the view is given a brush size of 0 after the automatic pass.
	 */
	private int resetBrushSize = 0;
	private ProgressDialog loading;
	private int activeColor;
	private int deactiveColor;
	public static final int progress_type = 0;
	/**
	 * Starts as the same object as bitmap and is replaced by the denoised image after the first
	 * automatic pass.
	 */
	private Bitmap resultBitmap = null;
	private Bitmap scaledBitmap = null;
	private Path path;
	private Point point;

	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	Context context;

	static {
		// Runs once when the class loads, before any instance uses OpenCV; an Exception thrown
		// while loading is swallowed.
		try {
			System.loadLibrary("opencv_java3");
			System.loadLibrary("people_det");
		} catch (Exception e) {
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.blemish_activity);
		context = this;
		CVHelper.init(context);
		// setFlags with the same value as mask turns fullscreen on without touching other flags.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try
		{
			// A missing extra makes new File throw, and an undecodable file makes decodeStream
			// return null so getHeight throws; either way the toast shows and the activity closes
			// before any view is set up.
			InputStream instr = new FileInputStream(new File(getIntent().getStringExtra("imagePath")));

			bitmap = BitmapFactory.decodeStream(instr);
			instr.close();
			// CV_8UC4 matches the four-channel RGBA layout Utils.bitmapToMat produces from an
			// ARGB_8888 bitmap.
			mRgba = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
			Utils.bitmapToMat(bitmap, mRgba);
			resultBitmap = bitmap;

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Image not supported ", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		zoomDrawable = getResources().getDrawable(R.drawable.zoom_unpresed);
		activeColor = getResources().getColor(R.color.active);
		deactiveColor = getResources().getColor(R.color.deactive);
		mode = PorterDuff.Mode.MULTIPLY;

		sizeView1 = ((CircleView) findViewById(R.id.sizeView1));
		sizeView2 = ((CircleView) findViewById(R.id.sizeView2));
		back = (ImageView) findViewById(R.id.imageViback);
		sizeView3 = ((CircleView) findViewById(R.id.sizeView3));
		sizeView4 = ((CircleView) findViewById(R.id.sizeView4));
		sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
		sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
		sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
		sizeView4.paint.setColor(getResources().getColor(R.color.seperator));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		layout = (RelativeLayout) findViewById(R.id.layout);
		faceDetectionImageView = (ImageViewSpotSingleTap) findViewById(R.id.faceDetection);
		// The view takes the image's pixel width and height.
		ViewGroup.LayoutParams layoutparams = this.faceDetectionImageView.getLayoutParams();
		layoutparams.width = mRgba.cols();
		layoutparams.height = mRgba.rows();
		this.faceDetectionImageView.setLayoutParams(layoutparams);
		this.faceDetectionImageView.setBrushSize(brushSize);
		this.faceDetectionImageView.setOnTapListener(this);
		this.faceDetectionImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		this.faceDetectionImageView.setImageBitmap(resultBitmap);

		zoomLayout = ((RelativeLayout) findViewById(R.id.zoomLayout));
		this.sizeLayout = ((LinearLayout) findViewById(R.id.sizeLayout));
		this.sizeLayout1 = ((LinearLayout) findViewById(R.id.sizeLayou1));
		this.sizeLayout2 = ((LinearLayout) findViewById(R.id.sizeLayou2));
		this.sizeLayout3 = ((LinearLayout) findViewById(R.id.sizeLayou3));
		this.sizeLayout4 = ((LinearLayout) findViewById(R.id.sizeLayou4));
		this.undoLayout = ((ImageView) findViewById(R.id.undoLayout));
		this.beforeAfterLayout = ((LinearLayout) findViewById(R.id.beforeAfterLayout));
		this.beforeAfterLayout.setOnTouchListener(this);
		this.blemishDone = ((ImageView) findViewById(R.id.blemishDone));

		this.blemishDone.setOnClickListener(this);
		this.undoLayout.setOnClickListener(this);
		this.sizeLayout1.setOnClickListener(this);
		this.sizeLayout2.setOnClickListener(this);
		this.sizeLayout3.setOnClickListener(this);
		this.sizeLayout4.setOnClickListener(this);
		this.back.setOnClickListener(this);
		
		txtAuto = (TextView) findViewById(R.id.txtAuto);
		this.txtAuto.setOnClickListener(this);

		txtManual = (TextView) findViewById(R.id.txtManual);
		this.txtManual.setOnClickListener(this);
		txtBlemishDone = (TextView) findViewById(R.id.txt_blemishEdit);

		this.zoomView = ((ImageView) findViewById(R.id.zoomView));
		this.zoomView.setOnClickListener(this);
	}

	protected void onResume()
	{
		super.onResume();
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{

		case R.id.imageViback:
			onBackPressed();
			break;
		case R.id.blemishDone:
			// IsDone stays true from here on and is passed to the final removeBlemish call.
			IsDone = true;

			this.faceDetectionImageView.removeBlemish(IsDone, paths, coPoints, blemishSpots, brushSizes);
			// The view matrix is reset before the layout's drawing cache is captured, and the
			// cache is destroyed once the file is written.
			this.faceDetectionImageView.resetMatrix();
			layout.setDrawingCacheEnabled(true);
			// The returned path is wrapped as a file URI in the result intent.
			String imageFilePath = new ResizeImage().saveBitmap(context, FaceUtils.TEMP_FOLDER_NAME, layout.getDrawingCache());
			layout.destroyDrawingCache();
			Intent sendintent = new Intent();
			sendintent.setData(Uri.fromFile(new File(imageFilePath)));
			setResult(BLEMISH_RESULT_CODE, sendintent);
			finish();
			break;

		case R.id.txtAuto:
			this.txtAuto.setTextColor(activeColor);
			this.txtManual.setTextColor(deactiveColor);
			this.zoomDrawable.setColorFilter(deactiveColor, mode);
			// The panel keeps its space in the layout.
			this.zoomLayout.setVisibility(View.INVISIBLE);
			this.IsManual = false;
			// A press within one second of the last started pass starts no new task, though the
			// colours and mode still switch.
			if (!this.IsClicked)
			{
				this.IsClicked = true;
				view.postDelayed(new ResetClickRunnable(),1000L);
				// The thread pool executor lets this run without waiting behind other AsyncTasks
				// on the serial executor.
				new AutoBlemishAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;

		case R.id.txtManual:
			this.txtAuto.setTextColor(deactiveColor);
			this.txtManual.setTextColor(activeColor);
			// Before any zoom press the brush is reset to 20, the same as the third size; after a
			// zoom press the chosen size is kept.
			if (count == 0) {
				this.zoomDrawable.setColorFilter(deactiveColor, mode);
				this.brushSize = 20;
			}
			this.faceDetectionImageView.setBrushSize(brushSize);
			this.zoomLayout.setVisibility(View.VISIBLE);
			this.IsManual = true;
			break;

		case R.id.undoLayout:
			undo();
			break;
		// The four buttons give 10, 15, 20 and 25 pixels; each highlights its own circle and hands
		// the size to the image view.
		case R.id.sizeLayou1:
			activeSize1();
			this.brushSize = 10;
			this.faceDetectionImageView.setBrushSize(brushSize);
			break;
		case R.id.sizeLayou2:
			activeSize2();
			this.brushSize = 15;
			this.faceDetectionImageView.setBrushSize(brushSize);
			break;
		case R.id.sizeLayou3:
			activeSize3();
			this.brushSize = 20;
			this.faceDetectionImageView.setBrushSize(brushSize);
			break;
		case R.id.sizeLayou4:
			activeSize4();
			this.brushSize = 25;
			this.faceDetectionImageView.setBrushSize(brushSize);
			break;
		case R.id.zoomView:
			// Each press flips the view between drawing spots and panning/zooming the image
			this.count += 1;
			// For example, the first press gives count 1, hides the size panel and tints the zoom
			// icon active; the second gives 2 and shows the panel again. Both branches keep manual
			// mode on.
			if (this.count % 2 == 0) {
				this.txtAuto.setTextColor(deactiveColor);
				this.txtManual.setTextColor(activeColor);
				this.zoomDrawable.setColorFilter(deactiveColor, mode);
				this.sizeLayout.setVisibility(View.VISIBLE);
				setSelectedTool(this.faceDetectionImageView.getDrawMode() == ImageViewSpotSingleTap.TouchMode.IMAGE
						? ImageViewSpotSingleTap.TouchMode.DRAW : ImageViewSpotSingleTap.TouchMode.IMAGE);
				this.IsManual = true;
			} else {
				this.txtAuto.setTextColor(deactiveColor);
				this.txtManual.setTextColor(activeColor);
				this.zoomDrawable.setColorFilter(activeColor, mode);
				this.sizeLayout.setVisibility(View.INVISIBLE);
				setSelectedTool(this.faceDetectionImageView.getDrawMode() == ImageViewSpotSingleTap.TouchMode.DRAW
						? ImageViewSpotSingleTap.TouchMode.IMAGE : ImageViewSpotSingleTap.TouchMode.DRAW);
				this.IsManual = true;
			}
		}
	}

	/**
	 * activeSize1 to activeSize4 each paint one circle in the app colour and the other three in
	 * the separator colour, then redraw all four.
	 */
	private void activeSize4()
	{
		this.sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
		this.sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
		this.sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
		this.sizeView4.paint.setColor(getResources().getColor(R.color.app_color));
		invalidate();
	}

	/**
	 * CircleView paints are changed directly, so the views must be redrawn to show the new
	 * colours.
	 */
	private void invalidate()
	{
		this.sizeView1.invalidate();
		this.sizeView2.invalidate();
		this.sizeView3.invalidate();
		this.sizeView4.invalidate();
	}


	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	private void activeSize3()
	{
		this.sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
		this.sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
		this.sizeView3.paint.setColor(getResources().getColor(R.color.app_color));
		this.sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
		invalidate();
	}

	private void activeSize2()
	{
		this.sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
		this.sizeView2.paint.setColor(getResources().getColor(R.color.app_color));
		this.sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
		this.sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
		invalidate();
	}

	/**
	 * Called through showDialog; the dialog is kept in loading so onPostExecute can also dismiss
	 * it.
	 */
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		// The id passed to showDialog and dismissDialog by AutoBlemishAsync.
		case progress_type:
			this.loading = new ProgressDialog(this);
			this.loading.setMessage("Loading");
			this.loading.setProgress(2);
			this.loading.setMax(100);
			this.loading.setProgressStyle(3);
			this.loading.setCancelable(false);
			this.loading.setCanceledOnTouchOutside(false);
			this.loading.getVolumeControlStream();
			this.loading.show();
			return this.loading;

		}
		return null;
	}

	/**
	 * Posted one second after an auto press so that the next automatic pass can start.
	 */
	class ResetClickRunnable implements Runnable
	{
		public void run()
		{
			IsClicked = false;
		}
	}

	private void activeSize1()
	{
		this.sizeView1.paint.setColor(getResources().getColor(R.color.app_color));
		this.sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
		this.sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
		this.sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
		invalidate();
	}



	private void setSelectedTool(ImageViewSpotSingleTap.TouchMode which) {
		this.faceDetectionImageView.setDrawMode(which);
	}

	/**
	 * Builds one manual spot from a tap: a small region of mRgba around the tap is resized to a
	 * brushSize square, blurred, copied to a bitmap and masked to a circle. The spot is appended
	 * to the four lists, and the whole set is then handed to the view.
	 */
	private void applyBlemish(float[] points, float radius)
	{
		int startX = 4;
		int startY = 4;
		int endX = 4;
		int endY = 4;
		int cols = this.mRgba.cols();
		int rows = this.mRgba.rows();
		Rect touchedRect = new Rect();
		int x = (int)points[0];
		int y = (int)points[1];

		this.path = new Path();
		this.path.reset();
		this.point = new Point();
		this.point.x = x;
		this.point.y = y;

		// Taps outside the image add nothing. The bounds are inclusive, so x equal to cols still
		// passes and gives a 4-pixel-wide region.
		if ((x < 0) || (y < 0) || (x > cols) || (y > rows)) {
			return;
		}
		this.coPoints.add(this.point);
		// The region spans 4 pixels either side of the tap, clipped to the image. Example: a tap
		// at (2, 10) in a 100 x 80 image gives x 0, y 6, width 6 (2 + 4 - 0) and height 8 (14 -
		// 6); an interior tap gives an 8 x 8 region.
		touchedRect.x = (x - startX > 0 ? x - startX : 0);
		touchedRect.y = (y - startY > 0 ? y - startY : 0);

		touchedRect.width = (x + endX < cols ? x +
				endX - touchedRect.x : cols - touchedRect.x);
		touchedRect.height = (y + endY < rows ? y + endY - touchedRect.y :
				rows - touchedRect.y);

		this.path.moveTo(x, y);
		this.paths.add(this.path);
		Mat touchedRegionRgba = this.mRgba.submat(touchedRect);


		// Example: with brush 20 the 8 x 8 region becomes a 20 x 20 patch, then is blurred with
		// sigma 10 across and 15 down; the zero kernel size makes OpenCV derive the kernel from
		// the sigmas.
		Imgproc.resize(touchedRegionRgba, touchedRegionRgba, new Size(brushSize, brushSize));
		Size kernelSize = new Size(0.0D, 0.0D);
		Imgproc.GaussianBlur(touchedRegionRgba, touchedRegionRgba, kernelSize, 10.0D, 15.0D);


		this.scaledBitmap = Bitmap.createBitmap(touchedRegionRgba.cols(), touchedRegionRgba.rows(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(touchedRegionRgba, this.scaledBitmap);
		// The native matrix is released as soon as its pixels are copied into the bitmap.
		touchedRegionRgba.release();

		int width = this.scaledBitmap.getWidth();
		int height = this.scaledBitmap.getHeight();

		this.scaledBitmap = Bitmap.createScaledBitmap(this.scaledBitmap, width, height, false);
		// The square patch is masked to a circle before it is stored.
		this.scaledBitmap = getCroppedBitmap(this.scaledBitmap);
		this.brushSizes.add(brushSize);
		this.blemishSpots.add(this.scaledBitmap);
		// The view receives the full lists every time, not just the new spot.
		this.faceDetectionImageView.removeBlemish(IsDone, this.paths, this.coPoints, this.blemishSpots, this.brushSizes);
	}

	/**
	 * Removes the newest spot from all four lists together and redraws; with no spots it does
	 * nothing.
	 */
	private void undo()
	{
		int size = this.paths.size();
		if (size > 0) {
			this.paths.remove(this.paths.size() - 1);
			this.coPoints.remove(this.coPoints.size() - 1);
			this.blemishSpots.remove(this.blemishSpots.size() - 1);
			this.brushSizes.remove(this.brushSizes.size() - 1);
			this.faceDetectionImageView.removeBlemish(IsDone, this.paths, this.coPoints, this.blemishSpots, this.brushSizes);
		}
	}

	/**
	 * Draws an opaque circle on a transparent canvas, then draws the patch with SRC_IN so only
	 * pixels inside the circle keep their colour. Example: a 20 x 20 patch gives centre (10.7,
	 * 10.7) and radius 10.1, because the halves are integer-divided before the floats are added.
	 */
	private Bitmap getCroppedBitmap(Bitmap bmp) {
		Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		android.graphics.Rect rect = new android.graphics.Rect(0, 0, bmp.getWidth(), bmp.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// Only the colour's alpha matters for the SRC_IN pass that follows.
		paint.setColor(Color.WHITE);

		canvas.drawCircle(bmp.getWidth() / 2 + 0.7F, bmp.getHeight() / 2 + 0.7F, bmp.getWidth() / 2 + 0.1F, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		paint.setAntiAlias(true);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(10.0F);

		paint.setFilterBitmap(false);
		canvas.drawBitmap(bmp, rect, rect, paint);

		return output;
	}

	/**
	 * Taps are acted on only in manual mode; the second value is passed on as the radius argument.
	 */
	@Override
	public void onTap(float[] points, float down)
	{
		if (this.IsManual) {
			applyBlemish(points, down);
		}
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction()) {
		// The original bitmap is shown while the finger is down.
		case MotionEvent.ACTION_DOWN:
			this.faceDetectionImageView.isBeforeAndAfter(true, bitmap);
			break;
		case MotionEvent.ACTION_MOVE:
			this.faceDetectionImageView.isBeforeAndAfter(true, bitmap);
			break;
		case MotionEvent.ACTION_UP:
			this.faceDetectionImageView.isBeforeAndAfter(false, bitmap);
		}
		// Returning true keeps the MOVE and UP events coming to this listener after DOWN.
		return true;
	}

	/**
	 * Shows the progress dialog, denoises mRgba off the main thread on the first run, and then
	 * shows the result on the main thread.
	 */
	private class AutoBlemishAsync extends AsyncTask<Void, String, Bitmap>
	{
		protected void onPreExecute()
		{
			super.onPreExecute();
			FaceBlemishActivity.this.showDialog(progress_type);
		}

		protected Bitmap doInBackground(Void... params)
		{
			Bitmap resultBmp = null;
			// After a run has completed, the stored result is returned without denoising again.
			if (FaceBlemishActivity.this.IsBlemished) {
				resultBmp = resultBitmap;
			}
			else
			{
				// Manual spots are cleared from all four lists before the image is replaced.
				clearBlemishFilters();
				// Denoises in place with filter strength 5 for both luminance and colour and with
				// 21-pixel template and search windows.
				Photo.fastNlMeansDenoisingColored(FaceBlemishActivity.this.mRgba, FaceBlemishActivity.this.mRgba, 5.0F, 5.0F, 21, 21);

				resultBitmap = Bitmap.createBitmap(FaceBlemishActivity.this.mRgba.cols(), FaceBlemishActivity.this.mRgba.rows(), Bitmap.Config.ARGB_8888);
				Utils.matToBitmap(FaceBlemishActivity.this.mRgba, resultBitmap);
				resultBmp = resultBitmap;
			}
			return resultBmp;
		}

		private void clearBlemishFilters()
		{
			paths.clear();
			coPoints.clear();
			blemishSpots.clear();
			brushSizes.clear();
		}

		protected void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);
			FaceBlemishActivity.this.dismissDialog(progress_type);
			loading.dismiss();
			// Marks the denoise as done, shows resultBitmap and sets the view's brush size to 0.
			IsBlemished = true;
			faceDetectionImageView.setImageBitmap(resultBitmap);
			FaceBlemishActivity.this.faceDetectionImageView.setBrushSize(resetBrushSize);
		}
	}
}
