/* Stand-in for Facebook Audience Network (not served by any registry): no ad is ever had. */
package com.facebook.ads;

import android.content.Context;

/** With no listener to tell, a failed load shows only as isAdLoaded() staying false. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
