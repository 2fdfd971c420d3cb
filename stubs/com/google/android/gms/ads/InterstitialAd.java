/* Stand-in for the Google Mobile Ads SDK (not served by any registry): no ad is ever had. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements NoFill.Target {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener listener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(this);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
