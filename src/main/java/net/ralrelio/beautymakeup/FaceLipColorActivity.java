/*
 * Shows the picture from extra "imagePath", adds one swatch per value of colors(), and on a swatch
 * tap paints a fresh copy of the picture through paint(); Done writes the current copy to the temp
 * folder and returns its file URI with resultCode(). Subclasses change colors(), paint() and
 * resultCode() to reuse this flow.
 */
package net.ralrelio.beautymakeup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import appiz.facebeauty.beautylib.ResizeImage;

import java.io.File;

/**
 * Lays the chosen colour, half transparent, on the lips, the cheeks or the face (extra
 * "isBlushChecked") found by FaceTuneEditor.faceLandmarks. FaceEyeColorActivity and
 * FaceWhittenTeethActivity are this screen for the eyes and the teeth.
 */
public class FaceLipColorActivity extends Activity implements View.OnClickListener {
	private Bitmap original;
	private Bitmap edited;
	private ImageView picture;
	private FaceTuneEditor.Options option;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_activity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		option = (FaceTuneEditor.Options) getIntent().getSerializableExtra("isBlushChecked");
		original = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
		edited = original;
		picture = (ImageView) findViewById(R.id.picture);
		picture.setImageBitmap(original);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
		LinearLayout choices = (LinearLayout) findViewById(R.id.choices);
		for (int color : colors()) {
			View choice = new View(this);
			choice.setBackgroundColor(color);
			choice.setTag(color);
			choice.setOnClickListener(this);
			// Each swatch takes an equal share of the row's width at 100 pixels high, and its tag
			// carries the colour back to onClick.
			choices.addView(choice, new LinearLayout.LayoutParams(0, 100, 1));
		}
		// The screen still opens without a face; apply then ignores every choice and Done returns
		// the unchanged picture.
		if (FaceTuneEditor.faceLandmarks == null || FaceTuneEditor.faceLandmarks.size() < 68) {
			Toast.makeText(this, "Could not find face...", Toast.LENGTH_SHORT).show();
		}
	}

	protected int resultCode() {
		return 200;
	}

	protected int[] colors() {
		switch (option) {
		case BLUSH:
			return new int[] { 0xFFFF8A80, 0xFFF06292, 0xFFFF7043 };
		case FOUNDATION:
			return new int[] { 0xFFF5D0B0, 0xFFE0AC69, 0xFFC68642, 0xFF8D5524 };
		default:
			return new int[] { 0xFFC2185B, 0xFFD32F2F, 0xFFFF6F61, 0xFF880E4F };
		}
	}

	/** Paints value (a colour here) over a fresh copy of the picture; with no face, nothing. */
	protected void apply(int value) {
		if (FaceTuneEditor.faceLandmarks == null || FaceTuneEditor.faceLandmarks.size() < 68) {
			return;
		}
		// Copies the original each time so a new choice replaces the last one instead of painting
		// over it.
		edited = original.copy(Bitmap.Config.ARGB_8888, true);
		paint(edited, value);
		picture.setImageBitmap(edited);
	}

	protected void paint(Bitmap bitmap, int color) {
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setAlpha(0x80);
		switch (option) {
		case LIPCOLOR:
			Path lips = outline(48, 59);
			lips.addPath(outline(60, 67));
			// With even-odd filling, the area the two outlines share is left unpainted.
			lips.setFillType(Path.FillType.EVEN_ODD);
			canvas.drawPath(lips, paint);
			break;
		case BLUSH:
			// A soft disc on each cheek, between the jaw and the side of the nose.
			for (int[] cheek : new int[][] { { 2, 31 }, { 14, 35 } }) {
				PointF jaw = point(cheek[0]);
				PointF nose = point(cheek[1]);
				float x = (jaw.x + nose.x) / 2;
				float y = (jaw.y + nose.y) / 2;
				// Example: jaw point (100, 300) and nose point (220, 260) give a disc at (160,
				// 280) with radius hypot(120, 40) / 3, about 42, fading from the colour to
				// transparent at its rim.
				float radius = (float) Math.hypot(nose.x - jaw.x, nose.y - jaw.y) / 3;
				paint.setShader(new RadialGradient(x, y, radius, paint.getColor(),
						Color.TRANSPARENT, Shader.TileMode.CLAMP));
				canvas.drawCircle(x, y, radius, paint);
			}
			break;
		case FOUNDATION:
			// The jaw line, then back along the brows.
			Path face = outline(0, 16);
			for (int i = 26; i >= 17; i--) {
				face.lineTo(point(i).x, point(i).y);
			}
			// Foundation uses a lower alpha, 0x60, than the 0x80 set above.
			paint.setAlpha(0x60);
			canvas.drawPath(face, paint);
			break;
		}
	}

	protected PointF point(int index) {
		// Looks landmarks up by list position in the shared FaceTuneEditor.faceLandmarks, so
		// callers depend on the list holding at least 68 entries, as apply checks.
		return FaceTuneEditor.faceLandmarks.get(index).point;
	}

	/** The closed outline through the landmarks from..to. */
	protected Path outline(int from, int to) {
		Path path = new Path();
		path.moveTo(point(from).x, point(from).y);
		for (int i = from + 1; i <= to; i++) {
			path.lineTo(point(i).x, point(i).y);
		}
		path.close();
		return path;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back) {
			onBackPressed();
		} else if (view.getId() == R.id.done) {
			String path = new ResizeImage().saveBitmap(this, FaceUtils.TEMP_FOLDER_NAME, edited);
			Intent sendintent = new Intent();
			sendintent.setData(Uri.fromFile(new File(path)));
			// The base screen answers 200; the eye and teeth screens override this with 100 and
			// 500.
			setResult(resultCode(), sendintent);
			finish();
		} else {
			apply((Integer) view.getTag());
		}
	}

	@Override
	public void onBackPressed() {
		// Result code 0 on back, with no data.
		setResult(0);
		super.onBackPressed();
	}
}
