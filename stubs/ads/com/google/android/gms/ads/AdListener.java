/* Stand-in for the AdMob banner's listener (Google Mobile Ads), which is not served here. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
