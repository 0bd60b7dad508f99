/*
 * Shows the gallery images one per page in a swipeable pager that starts at FaceUtils.position,
 * with back, share and delete icons and ads. Each page is an ImageView tagged with its path from
 * FaceGallery_GridActivity.listFile. The page count comes from FaceGallery_Adapter, so listFile
 * must hold at least that many entries. The share and delete icons are rebound to the current page
 * from onPageScrolled. Deleting removes the file and its media entry, then returns to the grid.
 */
package net.ralrelio.beautymakeup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the files in FaceGallery_GridActivity.listFile, one ImageView per file,
 * each decoded at full size only while the pager holds its page.
 */
public class FaceDisplayImage extends Activity {

	ViewPager viewpager;
	List<ImageView> images;
	Context context;
	ImageView back_gallery, imageView, share_gallery, delete;
	FaceGallery_Adapter galleryAdapter;
	public static GridView grid;
	protected static Object[] listFile;
	String title, applicationname;
	FaceGallery_GridActivity gridActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_image);
		TextView header = (TextView) findViewById(R.id.textView1);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		context = this;
		// An interstitial is requested here and shown from onBackPressed.
		FaceAdManager.RequestInterstitial(this);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		FaceAdManager.RequestBanner(mAdView);

		galleryAdapter = new FaceGallery_Adapter(context);

		images = new ArrayList<ImageView>();
		for (int i = 0; i < galleryAdapter.getCount(); i++) {
			imageView = new ImageView(this);
			// CENTER shows the image unscaled and centred, cropped if it is larger than the page.
			imageView.setScaleType(ScaleType.CENTER);
			images.add(imageView);
			// The pager decodes the file when its page is made, and drops it when the page goes.
			imageView.setTag(FaceGallery_GridActivity.listFile[i].toString());

			applicationname = getResources().getString(R.string.app_name);
			back_gallery = (ImageView) findViewById(R.id.back);

			// Set on each pass of the loop; with an empty gallery the loop never runs and the back
			// icon gets no listener.
			back_gallery.setOnClickListener(new BackClick());

		}

		viewpager = (ViewPager) findViewById(R.id.displayimage);
		viewpager.setAdapter(new FaceImagePagerAdapter(images));
		// Opens on the page that FaceUtils.position names.
		viewpager.setCurrentItem(FaceUtils.position);
		viewpager.addOnPageChangeListener(new ViewChanger());

	}

	class BackClick implements OnClickListener {

		@Override
		public void onClick(View arg0) {

			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		FaceAdManager.ShowInterstitial();
	}

	class ViewChanger implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// arg0 is the leftmost visible page; once scrolling settles it is the shown page. New
			// share and delete listeners replace the old ones on every scroll callback.
			final int position = arg0;

			delete = (ImageView) findViewById(R.id.delete_icon);
			delete.setOnClickListener(new DeleteClick(position));

			share_gallery = (ImageView) findViewById(R.id.share_icon);
			share_gallery.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String appnameString = getResources().getString(
							R.string.app_name);

					Intent sharingIntent = new Intent(Intent.ACTION_SEND);

					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appnameString);

					// Shares a file URI for the page's image, typed as any image.
					Uri screenshotUri = Uri
							.fromFile(new File(
									FaceGallery_GridActivity.listFile[position]
											.toString()));

					sharingIntent.setType("image/*");
					sharingIntent
							.putExtra(Intent.EXTRA_STREAM, screenshotUri);
					startActivity(Intent.createChooser(sharingIntent,
							"Share Image"));
				}
			});

		}

		@Override
		public void onPageSelected(int position) {

		}

		class DeleteClick implements OnClickListener {
			File fdelete;

			/**
			 * The file is fixed when the listener is made, so the listener must be rebuilt for it
			 * to follow another page.
			 */
			DeleteClick(int i) {
				fdelete = new File(
						FaceGallery_GridActivity.listFile[i].toString());
			}

			@SuppressLint("ShowToast")
			@Override
			public void onClick(View arg0) {
				if (fdelete.exists()) {
					fdelete.delete();

					// Also removes the media store rows whose DATA column equals the deleted path.
					context.getContentResolver()
							.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									MediaStore.MediaColumns.DATA + "=?",
									new String[] { fdelete.getPath() });

					// CLEAR_TOP brings an existing grid activity forward and closes the activities
					// above it; onBackPressed then ends this screen and calls
					// FaceAdManager.ShowInterstitial.
					Intent intent = new Intent(FaceDisplayImage.this,
							FaceGallery_GridActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					onBackPressed();

				}

				else
					Toast.makeText(getApplicationContext(),
							"file not Deleted ", Toast.LENGTH_SHORT).show();
			}

		}

	}

}
