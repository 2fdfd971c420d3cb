/* Stand-in for the Google Mobile Ads SDK (not served by any registry): no ad is ever had. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements NoFill.Target {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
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
}
