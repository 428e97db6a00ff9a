// Stand-in for the Google Mobile Ads SDK, which is an ad service and is not rebuilt here.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
	/** There is no ad service: every load fails with no ad available. */
	public static void load(Context context, String adUnitId, AdRequest request,
			InterstitialAdLoadCallback callback) {
		// The failure callback runs before load returns, whereas the SDK reports the result later.
		callback.onAdFailedToLoad(new LoadAdError("No ad available for " + adUnitId));
	}

	public abstract void show(Activity activity);
}
