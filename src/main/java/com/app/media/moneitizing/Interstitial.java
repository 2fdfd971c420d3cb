/*
 * Preloads a full-screen ad for an Activity and shows it on demand, choosing the source from the
 * same cached or fetched Advertisement record the banner uses: state 1 loads an AdMob
 * interstitial, state 2 a Facebook one, and state 0 loads nothing ahead. The constructor and
 * reload run the same selection, and a failed AdMob load moves on to Facebook when its id is set.
 * displayInterstitial then shows whichever ad is ready, or else a PromotionInterstitial dialog
 * built from the record, and the Activity learns of an AdMob close through its AdvertiserListener.
 */
package com.app.media.moneitizing;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.media.moneitizing.dialog.PromotionInterstitial;
import com.app.media.moneitizing.listener.AdvertiserListener;
import com.app.media.moneitizing.model.Advertisement;
import com.app.media.moneitizing.retrofit.RetrofitHandler;
import com.app.media.moneitizing.utils.Constants;
import com.app.media.moneitizing.utils.PREF;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Interstitial {
    private final Context mContext;
    private Advertisement advertisement;
    /**
     * The two preloaded ads are replaced only when the existing one is not ready.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialADM;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private AdvertiserListener advertiserListener;
    /**
     * The Activity must implement AdvertiserListener; otherwise a ClassCastException is thrown
     * before anything loads.
     */
    public Interstitial(Activity context) {
        if (context instanceof AdvertiserListener) {
            advertiserListener = (AdvertiserListener) context;
        } else {
            throw new ClassCastException("Must implement AdvertiserListener");
        }
        this.mContext = context;
        try {
            // Same choice as the banner, except that state 0 preloads nothing; the promotion
            // dialog is only built at display time.
            if (PREF.isAdvertStatusCheckedToday(mContext) && PREF.getAdvertInfo(mContext) != null){
                advertisement = PREF.getAdvertInfo(mContext);
                if(advertisement.getAddState() == 1){
                    loadGoogleInterstitial();
                }else if (advertisement.getAddState() == 2){
                    loadFacebookInterstitial();
                }
            }else if (Constants.IsNetworkAvailable(mContext)){
                RetrofitHandler.create().getAdvertById(PromotionAdd.packageName).enqueue(new Callback<Advertisement>() {
                    @Override
                    public void onResponse(Call<Advertisement> call, Response<Advertisement> response) {
                        try {
                            if (response.isSuccessful()) {
                                // The record kept here is what displayPromotionInterstitial later
                                // needs.
                                advertisement = response.body();
                                if (advertisement.getAddState() == 1) {
                                    loadGoogleInterstitial();
                                } else if (advertisement.getAddState() == 2) {
                                    loadFacebookInterstitial();
                                }
                                PREF.updateAdvertStatusCheckedTime(mContext, System.currentTimeMillis());
                                PREF.setAdvertInfo(mContext, advertisement);
                            } else {
                                // An error response leaves the record as it was, null on first
                                // construction, so the promotion dialog stays unavailable.
                                loadGoogleInterstitial();
                            }
                        } catch (Exception ignored) {
                            loadGoogleInterstitial();
                        }
                    }

                    @Override
                    public void onFailure(Call<Advertisement> call, Throwable t) {
                        try {
                            loadGoogleInterstitial();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }catch (Exception ignored){}

    }

    private void loadGoogleInterstitial(){
        showToast("Loading Google Interstitial");
        // A ready ad is kept; one that is not yet loaded is replaced by a new request.
        if (interstitialADM != null && interstitialADM.isLoaded())
            return;
        interstitialADM = new com.google.android.gms.ads.InterstitialAd(mContext);
        interstitialADM.setAdUnitId(PromotionAdd.interstitialAddID);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialADM.loadAd(adRequest);
        interstitialADM.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                showToast("AdMob Loading FAILED");
                // Facebook is tried only when its interstitial id is set.
                if (PromotionAdd.facebookInterstitialAdd != null){
                    loadFacebookInterstitial();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Uses the same PREF click-time key as the banner.
                PREF.SetLastBannerClickTime(mContext , System.currentTimeMillis());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showToast("AdMob Loaded Successfully");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (advertiserListener != null){
                    // Only the AdMob ad gets a listener here, so this is the only close notice the
                    // Activity receives.
                    advertiserListener.onAddCloseListener();
                }
            }
        });
    }

    private void loadFacebookInterstitial(){
        // Without a Facebook id nothing is loaded.
        if (PromotionAdd.facebookInterstitialAdd != null){
            if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded())
                return;
            fbInterstitialAd = new com.facebook.ads.InterstitialAd(mContext,PromotionAdd.facebookInterstitialAdd);
            fbInterstitialAd.loadAd();
        }
    }

    /**
     * Runs the constructor's selection again so a new ad can be prepared on this instance.
     */
    public void reload(){
        try {
            showToast("Reloading Interstitial");
            if (PREF.isAdvertStatusCheckedToday(mContext) && PREF.getAdvertInfo(mContext) != null){
                advertisement = PREF.getAdvertInfo(mContext);
                if(advertisement.getAddState() == 1){
                    loadGoogleInterstitial();
                }else if (advertisement.getAddState() == 2){
                    loadFacebookInterstitial();
                }
            }else if (Constants.IsNetworkAvailable(mContext)){
                RetrofitHandler.create().getAdvertById(PromotionAdd.packageName).enqueue(new Callback<Advertisement>() {
                    @Override
                    public void onResponse(Call<Advertisement> call, Response<Advertisement> response) {
                        try {
                            if (response.isSuccessful()) {
                                advertisement = response.body();
                                if (advertisement.getAddState() == 1) {
                                    loadGoogleInterstitial();
                                } else if (advertisement.getAddState() == 2) {
                                    loadFacebookInterstitial();
                                }
                                PREF.updateAdvertStatusCheckedTime(mContext, System.currentTimeMillis());
                                PREF.setAdvertInfo(mContext, advertisement);
                            } else {
                                loadGoogleInterstitial();
                            }
                        } catch (Exception ignored) {
                            loadGoogleInterstitial();
                        }
                    }

                    @Override
                    public void onFailure(Call<Advertisement> call, Throwable t) {
                        try {
                            loadGoogleInterstitial();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }catch (Exception ignored){}
    }

    /**
     * Order is force flag, ready AdMob ad, ready Facebook ad, then the promotion dialog; false
     * means nothing was shown. For example, with AdMob still loading, no Facebook ad and a cached
     * record, the dialog is shown and true is returned.
     */
    public boolean displayInterstitial(FragmentManager manager){
        if(PREF.ShouldForceShowPromotionBanner(mContext)){
            showToast("Force Displaying Promotion Add");
            return displayPromotionInterstitial(manager);
        }
        if (interstitialADM != null && interstitialADM.isLoaded()){
            interstitialADM.show();
            return true;
        }else if(fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()){
            fbInterstitialAd.show();
            return true;
        }else{
            return displayPromotionInterstitial(manager);
        }
    }

    private boolean displayPromotionInterstitial(FragmentManager manager){
        // Without a record there is nothing to build the dialog from, so false is returned.
        if (advertisement != null){
            FragmentTransaction ft = manager.beginTransaction();
            PromotionInterstitial interstitial = PromotionInterstitial.newInstance(advertisement);
            interstitial.show(ft, "dialog");
            return true;
        }else{
            return false;
        }
    }

    /**
     * The body is empty, so the status messages passed here have no effect.
     */
    private void showToast(String message){
    }
}
