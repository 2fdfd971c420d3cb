/*
 * Fills PromotionAdd's static settings from this app's own package id and string resources.
 * Application.onCreate runs before any activity, so the advert code can read them from its first
 * use; RetrofitHandler.create, for one, takes its base URL from here.
 */
package com.ixrelin.video.splitter.whats.fullvideo;

import android.app.Application;

import com.app.media.moneitizing.PromotionAdd;

/**
 * Hands the advert library its settings when the app starts.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PromotionAdd.packageName = getPackageName();
        PromotionAdd.bannerAddID = getString(R.string.BannerAdUnitId);
        PromotionAdd.interstitialAddID = getString(R.string.InterstitialAdUnitId);
        PromotionAdd.facebookBanner = getString(R.string.FacebookBannerId);
        PromotionAdd.facebookInterstitialAdd = getString(R.string.FacebookInterstitialId);
        PromotionAdd.advertServerUrl = getString(R.string.advert_server_url);
    }
}
