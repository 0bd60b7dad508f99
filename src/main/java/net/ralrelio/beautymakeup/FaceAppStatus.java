/*
 * Answers whether the active network is connected, through one shared instance made on its first
 * request.
 */
package net.ralrelio.beautymakeup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class FaceAppStatus {
	private static FaceAppStatus instance;

	public static FaceAppStatus getInstance(Context context) {
		if (instance == null) {
			instance = new FaceAppStatus();
		}
		return instance;
	}

	public boolean isOnline(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// False both when no network is active and when the active one is not connected.
		return info != null && info.isConnected();
	}
}
