package net.ralrelio.beautymakeup;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Requests the banner and interstitial ads that the screens show.
 */
public class FaceAdManager {
	private static InterstitialAd interstitialAd;

	public static void RequestBanner(AdView adView) {
		adView.loadAd(new AdRequest.Builder().build());
	}

	public static void RequestInterstitial(Activity activity) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/** Shows the interstitial only when one has been loaded. */
	public static void ShowInterstitial() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}
