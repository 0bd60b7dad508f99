/*
 * Shows the privacy policy in a WebView. It loads the online page when FaceAppStatus reports a
 * connection, and a copy bundled in the app's assets otherwise. A progress dialog is shown before
 * loading and closed when the page finishes, and the back icon returns to the previous screen.
 */
package net.ralrelio.beautymakeup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

public class FacePrivacyPolicyActivity extends Activity {

	WebView web;
	ImageView back;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The dialog can be cancelled by back or by an outside touch, so it can be closed even if
		// the page never finishes.
		pd = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		pd.setMessage("Please wait...");
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(true);
		back = (ImageView) findViewById(R.id.fback);
		web = (WebView) findViewById(R.id.webView1);
		back.setOnClickListener(new BackClick());
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				// Load errors are reported with the WebView's own description text.
				Toast.makeText(FacePrivacyPolicyActivity.this, description, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pd.dismiss();
				super.onPageFinished(view, url);

			}


		});
		if (FaceAppStatus.getInstance(getApplicationContext()).isOnline(
				getApplicationContext())) {
			pd.show();
			try {
				web.loadUrl("https://policypages.example/2018/04/privacy-policy.html");
			} catch (Exception e) {
				pd.dismiss();
			}
		} else {
			pd.show();
			try {
				// When offline, the asset copy is loaded and the connection toast is still shown.
				web.loadUrl("file:///android_asset/Privacypolicy.html");
			} catch (Exception e) {
				pd.dismiss();
			}
			Toast.makeText(getApplicationContext(),
					"Please connect to internet! ", Toast.LENGTH_LONG).show();
		}

	}

	class BackClick implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			// The on-screen back icon behaves the same as the back key.
			onBackPressed();

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
