/*
 * Loads an image scaled to the screen width, saves a working copy, shows it, and runs face
 * detection in the background with a landmark model copied from raw resources into the app's files
 * directory. Detection results go into static fields that other screens can read: the face box in
 * faceRects and rect, and the points in faceLandmarks. Each toolbar button highlights its icon and
 * starts an editing activity with the current imagePath. The image that comes back replaces the
 * displayed bitmap and FaceUtils.edit_bitmap. onCreate must allocate the static containers and set
 * originalBmp before FaceDetectTask starts, because the task writes into both. Going back deletes
 * the temp folder and removes its files from the media store.
 */
package net.ralrelio.beautymakeup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import appiz.facebeauty.beautylib.Landmark;
import appiz.facebeauty.beautylib.ResizeImage;

import com.google.android.gms.ads.AdView;
import com.tzutalin.dlib.FaceLandmark;
import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The working bitmap lives in originalBmp and is copied into FaceUtils.edit_bitmap after loading
 * and after every activity result, while imagePath names the file handed to the next tool.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FaceTuneEditor extends Activity {
	private ImageView imgLips;
	private ImageView imgBlemish;
	private ImageView imgEye;
	private ImageView imgBlush;
	private ImageView imgBlur;
	private ImageView imgWhitten;
	private ImageView imgFoundation;
	/**
	 * Recycled and replaced whenever an edit result arrives, so any other holder of the old
	 * reference sees a recycled bitmap.
	 */
	private Bitmap originalBmp;
	private LinearLayout layoutBlemish;
	private LinearLayout layoutLips;
	private LinearLayout layoutEyes;
	private LinearLayout layoutBlush;
	private LinearLayout layoutBlur;
	private LinearLayout layoutWhitten;
	private LinearLayout layoutFoundation;
	/**
	 * Zoom is switched off in init, so the view only displays the picture.
	 */
	Zoomable_View zv;
	/**
	 * Tint for the selected tool icon; deactiveColor tints the other six.
	 */
	private int activeColor;
	private int deactiveColor;
	/**
	 * These values serve both as request codes and as the result codes matched in
	 * onActivityResult.
	 */
	private int BLEMISH_RESULT_CODE = 300;
	private int BLUR_RESULT_CODE = 400;
	private int EYE_RESULT_CODE = 100;
	/**
	 * Lips, blush and foundation all launch with this value (200), so their results take the same
	 * branch.
	 */
	private int LIPS_RESULT_CODE = 200;
	private int WHITTEN_RESULT_CODE = 500;
	/**
	 * Starts as the caller's extra, then becomes the saved working copy's path, then the path of
	 * each returned image URI.
	 */
	private String imagePath;
	private ImageView editorImageview;
	private ImageView editor_done;
	public Uri imageuri = null;
	public int currentapiVersion;
	private ProgressDialog loading;
	public static final int progress_type = 0;
	/**
	 * Static and shared with other screens; onCreate replaces them with empty containers, and
	 * FaceDetectTask fills them on a worker thread.
	 */
	public static List<Landmark> faceLandmarks = null;
	/**
	 * Holds left, top, right, bottom in that order, mirrored field by field into rect.
	 */
	public static int[] faceRects = null;
	public static Rect rect = null;
	/**
	 * Set in doInBackground before copyDatToFilesDir reads it.
	 */
	String datFilePath;
	private Context context;
    ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facetune_editor);
		//banner
		AdView adView = (AdView) findViewById(R.id.adView);
		FaceAdManager.RequestBanner(adView);
		//banner
		context = this;
		// Fresh containers on every creation, so a face found by an earlier instance is not reused
		// for this image.
		faceLandmarks = new ArrayList<Landmark>();
		faceRects = new int[4];
		rect = new Rect();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Views must be found before the click listeners below are attached, or setOnClickListener
		// would be called on null.
		findbyID();
		init();
		// The screen width in pixels becomes the target width for scaling the input image.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		currentapiVersion = android.os.Build.VERSION.SDK_INT;

		ResizeImage resize = new ResizeImage();
		imagePath = getIntent().getStringExtra("imagePath");
 try
		{
		// Any exception in this block, from decoding, saving or wiring, ends in the toast below
		// and finishes the activity, so detection never starts.
		originalBmp = resize.getScaledBitmap(imagePath, metrics.widthPixels);
		// Tools launched later receive the path returned here, not the caller's original path.
		imagePath = resize.saveBitmap(context,
				FaceUtils.TEMP_FOLDER_NAME, originalBmp);
		editorImageview.setImageBitmap(originalBmp);
		FaceUtils.edit_bitmap = originalBmp;

		layoutBlemish.setOnClickListener(new BlemishClick());
		layoutBlur.setOnClickListener(new BlurClick());
		layoutBlush.setOnClickListener(new BlushClick());
		layoutEyes.setOnClickListener(new EyeClick());
		layoutFoundation.setOnClickListener(new FoundationClick());
		back.setOnClickListener(new BackClick());
		layoutLips.setOnClickListener(new LipsClick());
		layoutWhitten.setOnClickListener(new WhittenClick());
		editor_done.setOnClickListener(new DoneClick());
		// executeOnExecutor exists only from API 11, so older devices fall back to execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// will run in parallel
			new FaceDetectTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			new FaceDetectTask().execute(new Void[0]);
		}
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
			finish();
			
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Writes the bitmap as Image_ plus a five-digit zero-padded counter, e.g. imgCount 7 gives
	 * Image_00007.png. The counter advances even if the write fails, and the path is returned in
	 * every case. PNG is lossless, so the quality value 70 has no effect.
	 */
	private String saveImage(Bitmap bit) {
		File image = null;
		File outFolder = new File(FaceUtils.TEMP_FOLDER_NAME);
		if (!outFolder.exists()) {
			outFolder.mkdirs();
		}
		image = new File(outFolder, "Image_"
				+ String.format(Locale.US, "%05d", FaceUtils.imgCount) + ".png");
		// A leftover file with the same counter value is removed so the new image does not mix
		// with old data.
		if (image.exists()) {
			image.delete();
		}
		FaceUtils.imgCount++;
		try {
			FileOutputStream fos = new FileOutputStream(image);
			try {
				bit.compress(Bitmap.CompressFormat.PNG, 70, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				return image.getAbsolutePath();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return image.getAbsolutePath();
		}
		return image.getAbsolutePath();
	}

	private void findbyID() {
		back = (ImageView)findViewById(R.id.imageV1);
		editorImageview = (ImageView) findViewById(R.id.editor_image_view);
		editor_done = (ImageView) findViewById(R.id.facetuneditor_done_btn);
		layoutBlemish = (LinearLayout) findViewById(R.id.layoutBlemish);
		layoutLips = (LinearLayout) findViewById(R.id.layoutLips);
		layoutEyes = (LinearLayout) findViewById(R.id.layoutEyes);
		layoutBlush = (LinearLayout) findViewById(R.id.layoutBlush);
		layoutWhitten = (LinearLayout) findViewById(R.id.layoutWhitten);
		layoutBlur = (LinearLayout) findViewById(R.id.layoutBlur);
		layoutFoundation = (LinearLayout) findViewById(R.id.layoutFoundation);
	}

	/**
	 * Returns the drawable's own bitmap for a BitmapDrawable. Any other drawable is drawn at its
	 * intrinsic size onto a new ARGB_8888 bitmap.
	 */
	private Bitmap convertDrawableToBitmap(Drawable d) {
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		} else {
			Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
					d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			d.draw(canvas);
			return bitmap;
		}
	}

	/**
	 * Reached through showDialog(progress_type) from FaceDetectTask. Id 0 builds a progress dialog
	 * that cannot be cancelled by back or by touching outside, and stores it in loading so it can
	 * be dismissed later. Any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_type:
			loading = new ProgressDialog(this);
			loading.setMessage("Loading");
			loading.setProgress(2);
			loading.setMax(100);
			loading.setProgressStyle(3);
			loading.setCancelable(false);
			loading.setCanceledOnTouchOutside(false);
			loading.getVolumeControlStream();
			loading.show();
			return loading;
		default:
			return null;
		}
	}

	/**
	 * Loads the two tint colours and the seven tool icons that the active* helpers recolour.
	 */
	private void init() {

		activeColor = getResources().getColor(R.color.drawable_active);
		deactiveColor = getResources().getColor(R.color.drawable_deactive);

		imgBlemish = (ImageView) findViewById(R.id.img_blemish);
		imgEye = (ImageView) findViewById(R.id.img_eyes);
		imgLips = (ImageView) findViewById(R.id.img_lips);
		imgBlush = (ImageView) findViewById(R.id.img_blush);
		imgBlur = (ImageView) findViewById(R.id.img_blur);
		imgWhitten = (ImageView) findViewById(R.id.img_whitten);
		imgFoundation = (ImageView) findViewById(R.id.img_foundation);
		zv = (Zoomable_View) findViewById(R.id.zv);
		zv.enablezoom = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branch is keyed on the result code matching one of the request codes; any other
		// value except RESULT_CANCELED leaves the current bitmap in the view.
		if (resultCode == BLEMISH_RESULT_CODE
				|| resultCode == BLUR_RESULT_CODE
				|| resultCode == LIPS_RESULT_CODE
				|| resultCode == EYE_RESULT_CODE
				|| resultCode == WHITTEN_RESULT_CODE) {
			// replace the current picture with the edited one
			if (originalBmp != null && !originalBmp.isRecycled()) {
				// The old bitmap is freed before decoding the new one to limit peak memory. If
				// decoding then fails, the view and edit_bitmap end up holding null.
				originalBmp.recycle();
				originalBmp = null;
				System.gc();
			}
			// A null or URI-less intent makes getEditedImage return null, so the displayed image
			// is cleared.
			originalBmp = getEditedImage(data, resultCode, requestCode);
			editorImageview.setImageBitmap(originalBmp);
		}
		// RESULT_CANCELED keeps the current bitmap.
		if (resultCode == RESULT_CANCELED) {
			editorImageview.setImageBitmap(originalBmp);
		}
		// Runs for every result code, so the shared bitmap always matches originalBmp, even when
		// it is null.
		FaceUtils.edit_bitmap = originalBmp;
	}

	 /**
	  * super finishes the activity first, then cleanup runs. Exceptions are swallowed so a failed
	  * delete cannot disturb leaving the screen.
	  */
	 @Override
	 public void onBackPressed() {
		 super.onBackPressed();
		 try {
			 faceLandmarks.clear();
			 if (originalBmp != null && !originalBmp.isRecycled()) {
				 originalBmp.recycle();
				 originalBmp = null;
				 System.gc();
			 }
			 File dir = new File(FaceUtils.TEMP_FOLDER_NAME);
			 if (dir.exists()) {
				 DeleteRecursive(dir);
			 }

		 } catch (Exception e) {
		 }
	 }

	 /**
	  * Depth first: each child is deleted, then its path is purged from the media store, and the
	  * directory is deleted last, once it is empty.
	  */
	 void DeleteRecursive(File fileOrDirectory) {
		 currentapiVersion = android.os.Build.VERSION.SDK_INT;
		 if (fileOrDirectory.isDirectory()) {
			 for (File child : fileOrDirectory.listFiles()) {
				 DeleteRecursive(child);
				 deleteFromGallery(child.getPath());
			 }
		 }

		 fileOrDirectory.delete();

	 }

	 /**
	  * Looks up the media-store row whose DATA column equals the path and deletes it by id, using
	  * only the first match. With no row, it deletes the file directly and asks FaceScanFile to
	  * refresh the gallery for that path.
	  */
	 private void deleteFromGallery(String path) {
		 String where = MediaStore.Images.Media.DATA + " = ?";
		 String[] projection = { MediaStore.Images.Media._ID };
		 String[] selectionArgs = { path };

		 Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		 ContentResolver contentResolver = getContentResolver();

		 Cursor c = contentResolver.query(imageUri, projection, where,
				 selectionArgs, null);

		 if (c.moveToFirst()) {

			 long id = c.getLong(c
					 .getColumnIndexOrThrow(MediaStore.Images.Media._ID));

			 Uri deleteUri = ContentUris.withAppendedId(
					 MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

			 contentResolver.delete(deleteUri, null, null);

		 } else {

			 File file = new File(path);

			 file.delete();

			 new FaceScanFile().refreshGallery(this, path, currentapiVersion);

		 }

		 c.close();

	 }

	/**
	 * Decodes the bitmap from the returned intent's data URI and points imageuri and imagePath at
	 * it, so the next tool opens the edited file. A null intent, a missing URI or a decoding
	 * failure all give null, because the exception is caught.
	 */
	private Bitmap getEditedImage(Intent intent, int resultCode,
			int requestcode) {
		Bitmap getimage = null;
		try {
			Uri getimage_uri = intent.getData();
			if (getimage_uri != null) {
				getimage = MediaStore.Images.Media.getBitmap(
						getContentResolver(), getimage_uri);
				imageuri = getimage_uri;
				imagePath = imageuri.getPath();
				
			}
		} catch (Exception e) {
			getimage = null;
		}
		return getimage;
	}

	/**
	 * Each of the seven active* helpers tints exactly one icon with activeColor and the other six
	 * with deactiveColor. This one selects whitening.
	 */
	private void activeWhitten() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(activeColor);
		imgEye.setColorFilter(deactiveColor);

	}

	private void activeBlur() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(activeColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);

	}

	private void activeEyes() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(activeColor);

	}

	private void activeBlush() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(activeColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);

	}

	private void activeLips() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(activeColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);

	}

	private void activeBlemish() {
		imgBlemish.setColorFilter(activeColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);

	}

	private void activeFoundation() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(activeColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);
	}

	/**
	 * Goes through onBackPressed so the button runs the same temp-folder and bitmap cleanup as the
	 * system back key.
	 */
	class BackClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
       FaceTuneEditor.this.onBackPressed();
		}
	}
	/**
	 * Each tool launcher highlights its icon, then passes the current imagePath, so edits build on
	 * the latest returned image.
	 */
	class BlemishClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			activeBlemish();
			Intent intent = new Intent(getApplicationContext(),
					FaceBlemishActivity.class);
			intent.putExtra("imagePath", imagePath);
			startActivityForResult(intent, BLEMISH_RESULT_CODE);

		}
	}

	class BlurClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			activeBlur();
			Intent intent = new Intent(getApplicationContext(),
					FaceBlurActivity.class);
			intent.putExtra("imagePath", imagePath);
			startActivityForResult(intent, BLUR_RESULT_CODE);
		}
	}

	class LipsClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			activeLips();
			Intent intent = new Intent(getApplicationContext(),
					FaceLipColorActivity.class);
			intent.putExtra("imagePath", imagePath);
			// The Options value is sent as a Serializable extra and picks the mode inside the
			// shared colour activity.
			intent.putExtra("isBlushChecked", FaceTuneEditor.Options.LIPCOLOR);
			startActivityForResult(intent, LIPS_RESULT_CODE);
		}
	}

	class BlushClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			activeBlush();
			Intent intent = new Intent(getApplicationContext(),
					FaceLipColorActivity.class);
			intent.putExtra("imagePath", imagePath);
			intent.putExtra("isBlushChecked", FaceTuneEditor.Options.BLUSH);
			startActivityForResult(intent, LIPS_RESULT_CODE);
		}
	}

	class FoundationClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			activeFoundation();
			Intent intent = new Intent(getApplicationContext(),
					FaceLipColorActivity.class);
			intent.putExtra("imagePath", imagePath);
			intent.putExtra("isBlushChecked", FaceTuneEditor.Options.FOUNDATION);
			startActivityForResult(intent, LIPS_RESULT_CODE);
		}
	}

	class WhittenClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			activeWhitten();

			Intent intent = new Intent(getApplicationContext(),
					FaceWhittenTeethActivity.class);
			intent.putExtra("imagePath", imagePath);
			startActivityForResult(intent, WHITTEN_RESULT_CODE);
		}
	}

	class EyeClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			activeEyes();
			Intent intent = new Intent(getApplicationContext(),
					FaceEyeColorActivity.class);
			intent.putExtra("imagePath", imagePath);
			startActivityForResult(intent, EYE_RESULT_CODE);
		}
	}

	/**
	 * Opens the save screen with no extras and expects no result.
	 */
	class DoneClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(FaceTuneEditor.this, FaceSaveActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * Selects the mode of the shared colour activity for lips, blush and foundation.
	 */
	public enum Options {
		LIPCOLOR, BLUSH, FOUNDATION;
	}
	/**
	 * Streams the raw landmark model into datFilePath. datFilePath must already be set, as
	 * doInBackground does before calling this.
	 */
	private void copyDatToFilesDir() {

		InputStream in = getResources().openRawResource(
				R.raw.shape_predictor_68_face_landmarks);

		FileOutputStream out = null;
		try {
			FileOutputStream stream = new FileOutputStream(datFilePath);
			try {
				// Copies in 4 KB chunks until read returns -1 at end of stream.
				byte[] buff = new byte[1024 * 4];
				int read = 0;
				while ((read = in.read(buff)) > 0) {
					stream.write(buff, 0, read);
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e("22222", e.toString());
						e.printStackTrace();
						return;
					}
				}
				// The output is closed only after the input has closed, so a failure closing the
				// input returns early and leaves the output open.
				stream.close();
			} catch (Exception e) {
				Log.e("111111111", "hyhtyjyj");
				// A part-written model would be taken as whole on the next run, so it goes.
				new File(datFilePath).delete();
				out = stream;
				e.printStackTrace();
				if (in != null) {
					try {
						in.close();
					} catch (IOException e2) {
						Log.e("33333", e2.toString());
						e2.printStackTrace();
						return;
					}
				}
				out.close();
			} catch (Throwable t) {
				Log.e("8888888888", "");
				t.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("99999999999", "");
			e.printStackTrace();
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					Log.e("1234444444", "");
					e1.printStackTrace();
				}
			}
		}
	}
	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground runs detection on a
	 * worker, and onPostExecute dismisses the dialog.
	 */
	private class FaceDetectTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showDialog(progress_type);

		}

		@Override
		protected Void doInBackground(Void... args) {
			try {

				// The model lives in internal storage under a fixed name, so it is copied once and
				// reused on later launches.
				datFilePath = new File(getFilesDir().getAbsolutePath()
						+ "/shape_detector.dat").toString();
				File f=new File(datFilePath);
				if (!f.exists()) {
					Log.e("kkkkkkkkkk", "hhnjgh");
					copyDatToFilesDir();
				}
				// Detection runs on originalBmp with the model file. An empty result list skips
				// the loop, leaving faceLandmarks empty and faceRects and rect all zero.
				PeopleDet peopleDet = new PeopleDet();
				List<VisionDetRet> results = peopleDet.detBitmapFace(
						originalBmp, datFilePath);
				// For each face the rectangle and the landmarks are replaced, so the last face found
				// is the one kept.
				for (final VisionDetRet ret : results) {
					faceLandmarks.clear();
					// Stores the face box as left, top, right, bottom.
					faceRects[0] = ret.getLeft();
					faceRects[1] = ret.getTop();
					faceRects[2] = ret.getRight();
					faceRects[3] = ret.getBottom();

					rect.left = faceRects[0];
					rect.top = faceRects[1];
					rect.right = faceRects[2];
					rect.bottom = faceRects[3];

					FaceLandmark landmark = ret.getFaceLandmark();
					for (int i = 0; i != landmark.getLandmarkPointSize(); ++i) {
						PointF point = new PointF();
						point.set(landmark.getLandmarkPoint(i).x,
								landmark.getLandmarkPoint(i).y);
						// The list holds only this face's landmarks, indexed from 0.
						faceLandmarks.add(new Landmark(point, i));

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in copying or detection shows the toast on the UI thread, since
				// Toast cannot be created from this worker thread.
				FaceTuneEditor.this.runOnUiThread(new NoFaceRunnable());
			}
			return null;
		}
		/**
		 * Shows the no-face message and closes the progress dialog.
		 */
		class NoFaceRunnable implements Runnable{
			@Override
			public void run() {
				Toast.makeText(context,
						"Could not find face...", Toast.LENGTH_SHORT).show();
				dismissDialog(progress_type);
				loading.dismiss();

			}}

		/**
		 * Still runs after the exception path, because doInBackground returns normally, so the
		 * dialog is dismissed here too.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissDialog(progress_type);
			loading.dismiss();

		}
	}
}
