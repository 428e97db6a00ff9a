// Stand-in for the Google Mobile Ads SDK, which is an ad service and is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	/** There is no ad service to start: initialization completes at once. */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		// The listener runs before initialize returns, whereas the SDK calls it later.
		listener.onInitializationComplete(new InitializationStatus() {
		});
	}

	/** No ad plays, so there is no ad sound to set. */
	public static void setAppVolume(float volume) {
	}
}
