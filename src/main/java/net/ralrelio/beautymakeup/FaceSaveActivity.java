/*
 * On creation writes FaceUtils.edit_bitmap as a PNG under a fresh name into the save folder, asks
 * the media store to scan it and shows it; the share icon sends that saved file to an app the user
 * picks.
 */
package net.ralrelio.beautymakeup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import appiz.facebeauty.beautylib.ResizeImage;

import java.io.File;

/**
 * Saves the edited picture into the app's pictures folder, shows it, and shares it on request.
 */
public class FaceSaveActivity extends Activity implements View.OnClickListener {
	private String savedPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_activity);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.share_icon).setOnClickListener(this);
		// With no picture the screen stays open with nothing saved, and savedPath stays null, so
		// share does nothing.
		if (FaceUtils.edit_bitmap == null) {
			Toast.makeText(this, "No picture to save", Toast.LENGTH_SHORT).show();
			return;
		}
		// Each creation of this screen writes one more file, since saveBitmap picks a new name
		// every time, and a write failure surfaces as a RuntimeException.
		savedPath = new ResizeImage().saveBitmap(this, FaceUtils.SAVE_FOLDER_NAME, FaceUtils.edit_bitmap);
		new FaceScanFile().refreshGallery(this, savedPath, Build.VERSION.SDK_INT);
		((ImageView) findViewById(R.id.picture)).setImageBitmap(FaceUtils.edit_bitmap);
		Toast.makeText(this, "Saved to " + FaceUtils.SAVE_FOLDER_NAME, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back) {
			onBackPressed();
		} else if (savedPath != null) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("image/*");
			sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
			startActivity(Intent.createChooser(sharingIntent, "Share Image"));
		}
	}
}
