/* Stand-in for the AdMob banner's size (Google Mobile Ads), which is not served here. */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
