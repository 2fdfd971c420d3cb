/* Stand-in for the Google Mobile Ads SDK (not served by any registry): no ad is ever had. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
