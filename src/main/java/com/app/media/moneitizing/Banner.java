/*
 * Fills a RelativeLayout with one banner chosen from a cached or freshly fetched Advertisement
 * record: state 0, or the force flag, shows an in-house promotion card, state 1 an AdMob banner
 * and state 2 a Facebook Audience Network banner. init inflates the layout and picks the source,
 * and a failed network load falls back from Google to Facebook (when its banner id is set) and
 * then to the promotion card. The card fills itself from the next AppData kept in PREF, reports
 * shows and clicks to the server, and cycles its description text through a Handler loop that the
 * attach and detach hooks pause and resume.
 */
package com.app.media.moneitizing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.media.moneitizing.glide.GlideApp;
import com.app.media.moneitizing.model.Advertisement;
import com.app.media.moneitizing.model.AppData;
import com.app.media.moneitizing.retrofit.RetrofitHandler;
import com.app.media.moneitizing.utils.Constants;
import com.app.media.moneitizing.utils.PREF;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Banner extends RelativeLayout {
    /**
     * The app being promoted, set in loadPromotionBanner; the description loop reads it, and
     * onAttachedToWindow treats a non-null value as a sign that a promotion card has been built.
     */
    AppData targetAppData;
    LayoutInflater mInflater;
    private AdView adView;
    private TextView textTitle, textDesc, textAccountName;
    private ImageView imgIcon;
    private Button btnInstall;
    /**
     * Both fields are looked up by R.id.cardview, so they refer to the same card view.
     */
    private CardView cardView , layoutProBanner;
    private Context mContext;
    private TextView txtAD;
    /**
     * Created lazily by the first AnimateText call with the no-argument Handler constructor, so it
     * posts to the looper of the thread that made that call.
     */
    private Handler textHandler ;

    /**
     * Every constructor stores the context, builds the inflater and calls init, so loading starts
     * as soon as the view is created.
     */
    public Banner(Context context) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        init();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        init();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        init();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        init();
    }

    /**
     * Removing the pending step first keeps the old description loop from writing into views that
     * removeAllViews throws away; init then inflates fresh views and chooses a source again.
     */
    public void reload(){
        if (textHandler != null)
            textHandler.removeCallbacks(textRunnable);
        removeAllViews();
        init();
    }

     private void init() {
        // In the layout editor nothing is inflated and no network or ad SDK call is made.
        if (isInEditMode())
            return;
        try {
            mInflater.inflate(R.layout.promotion_banner, this, true);
            layoutProBanner = findViewById(R.id.cardview);
            // The card stays hidden unless loadPromotionBanner shows it, so the network ad paths
            // never display an empty card.
            layoutProBanner.setVisibility(GONE);
            // The cached record is used only when the status was checked today and a record is
            // stored; with no cache and no network nothing is loaded and the banner stays empty.
            if (PREF.isAdvertStatusCheckedToday(mContext) && PREF.getAdvertInfo(mContext) != null){
                Advertisement advertisement = PREF.getAdvertInfo(mContext);
                // The force flag overrides the state; a state other than 0, 1 or 2 loads nothing.
                if (advertisement.getAddState() == 0 || PREF.ShouldForceShowPromotionBanner(mContext)){
                    loadPromotionBanner(advertisement);
                }else if(advertisement.getAddState() == 1){
                    loadGoogleBanner(advertisement);
                }else if (advertisement.getAddState() == 2){
                    loadFacebookBanner(advertisement);
                }
            }else if (Constants.IsNetworkAvailable(mContext)){
                RetrofitHandler.create().getAdvertById(PromotionAdd.packageName).enqueue(new Callback<Advertisement>() {
                    @Override
                    public void onResponse(Call<Advertisement> call, Response<Advertisement> response) {
                        try {
                            if (response.isSuccessful()){
                                Advertisement advertisement = response.body();
                                // The check time and record are saved before display, so later
                                // banners and Interstitial instances on the same day read the
                                // cache instead of fetching again.
                                PREF.updateAdvertStatusCheckedTime(mContext , System.currentTimeMillis());
                                PREF.setAdvertInfo(mContext , advertisement);
                                if (advertisement.getAddState() == 0 || PREF.ShouldForceShowPromotionBanner(mContext)){
                                    loadPromotionBanner(advertisement);
                                }else if(advertisement.getAddState() == 1){
                                    loadGoogleBanner(advertisement);
                                }else if (advertisement.getAddState() == 2){
                                    loadFacebookBanner(advertisement);
                                }
                            }else{
                                // An error response, or an exception such as a null body failing
                                // on getAddState, falls back to Google with no record, so a Google
                                // failure can then only go on to Facebook and never to the
                                // promotion card.
                                loadGoogleBanner(null);
                            }
                        }catch (Exception ignored){
                            loadGoogleBanner(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Advertisement> call, Throwable t) {
                        try {
                            loadGoogleBanner(null);
                        }catch (Exception ignored){}
                    }
                });
            }
        }catch (Exception ignored){}
    }

    /**
     * Each call builds a new AdView that stays hidden until onAdLoaded, so a failed request shows
     * nothing.
     */
    private void loadGoogleBanner(final Advertisement advertisement){
        layoutProBanner.setVisibility(GONE);
        LinearLayout addContainer = findViewById(R.id.addContainer);
        // Clearing the container stops a fallback or reload from stacking a second ad beside the
        // first.
        addContainer.removeAllViews();
        adView = new AdView(getContext());
        adView.setAdUnitId(PromotionAdd.bannerAddID);
        adView.setVisibility(GONE);
        adView.setAdSize(AdSize.BANNER);
        addContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Facebook is tried first when its banner id is set, otherwise the promotion card,
                // which needs a record.
                if (PromotionAdd.facebookBanner != null){
                    loadFacebookBanner(advertisement);
                }else if (advertisement != null){
                    loadPromotionBanner(advertisement);
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Stores the click time under the same PREF key that the Facebook click and
                // Interstitial use.
                PREF.SetLastBannerClickTime(mContext , System.currentTimeMillis());
            }
        });
        adView.loadAd(adRequest);
    }

    private void loadFacebookBanner(final Advertisement advertisement){
        layoutProBanner.setVisibility(GONE);
        LinearLayout addContainer = findViewById(R.id.addContainer);
        addContainer.removeAllViews();
        // The Facebook view is a local, not the adView field, so loadPromotionBanner's hide step
        // does not reach it.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(mContext, PromotionAdd.facebookBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (advertisement != null){
                    // The promotion card is the only fallback here and needs a record; without one
                    // the container is left as it is.
                    loadPromotionBanner(advertisement);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                PREF.SetLastBannerClickTime(mContext , System.currentTimeMillis());
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        adView.setAdListener(adListener);
        adView.loadAd();
        try {
            addContainer.addView(adView);
        }catch (Exception ignored){}
    }

    private void loadPromotionBanner(final Advertisement advertisement){
        // Hides a Google ad built earlier so that only the card shows.
        if (adView != null)
            adView.setVisibility(GONE);
        layoutProBanner.setVisibility(VISIBLE);
        cardView = findViewById(R.id.cardview);
        imgIcon = findViewById(R.id.img_icon);
        textTitle = findViewById(R.id.txt_title);
        textAccountName = findViewById(R.id.txt_company_name);
        textDesc = findViewById(R.id.txt_desc);
        btnInstall = findViewById(R.id.btn_install);
        txtAD = findViewById(R.id.txt_add);
        Animation pulse_animation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
        btnInstall.setAnimation(pulse_animation);
        // The card is already visible at this point, so a null next app returns early and leaves
        // it with the layout's defaults.
        targetAppData = PREF.nextPromotionAdd(getContext());
        if (targetAppData == null){
            return;
        }
        String path = targetAppData.getIcon();
        GlideApp.with(getContext()).load(path).placeholder(R.drawable.icon_bg).into(imgIcon);
        textTitle.setText(targetAppData.getName());
        // The null check allows a layout without txt_company_name.
        if (textAccountName != null){
            textAccountName.setText(targetAppData.getAccountName());
            textAccountName.setTextColor(targetAppData.getAccountNameTextColor());
        }
        textDesc.setText(targetAppData.getDesc1());
        cardView.setCardBackgroundColor(targetAppData.getBackgroundColor());
        textTitle.setTextColor(targetAppData.getTitleTextColor());
        textDesc.setTextColor(targetAppData.getDescTextColor());
        btnInstall.setText(targetAppData.getInstallText());
        btnInstall.setTextColor(targetAppData.getInstallTextColor());
        btnInstall.setBackgroundColor(targetAppData.getInstallBgColor());
        txtAD.setBackgroundColor(targetAppData.getaDBgColor());
        // The first description change is posted 2000 ms later.
        AnimateText();

        btnInstall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a record a click neither records anything nor opens the store.
                if (advertisement == null)
                    return;
                PREF.SET_ADVERTISEMENT_DATA(getContext() , advertisement.getId()
                        , targetAppData.getPackageName()
                        , targetAppData.getId()
                        , 0);
                // The server's reply is ignored; the local record written above is kept either
                // way.
                RetrofitHandler.create().updateClicks(advertisement.getId()
                        , PromotionAdd.packageName
                        , targetAppData.getId()
                        , 0
                        , System.currentTimeMillis()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
                try {
                    // The market scheme opens the store app; when no activity handles it, the web
                    // store page is opened instead, and that second call is not guarded.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + targetAppData.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + targetAppData.getPackageName())));
                }
            }
        });

        layoutProBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards card clicks to the button so both go through the same recording and
                // store launch.
                btnInstall.performClick();
            }
        });
        // The show counter is updated locally first and its current value is sent; the sent time
        // is saved on any HTTP response but not on a network failure.
        PREF.showRateCounter(getContext() , targetAppData.getId());
        RetrofitHandler.create().updateShowRate(advertisement.getId() ,
                PromotionAdd.packageName,
                PREF.getShowRateCounter(getContext()) , 0 , System.currentTimeMillis())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        PREF.updateShowRateSentTime(getContext() , System.currentTimeMillis());
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    // The description loop stops while the banner is out of its window and goes on when it is back.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if a loop was started and card data exists; removing the pending step first
        // avoids running two chains at once.
        if (textHandler != null && targetAppData != null) {
            textHandler.removeCallbacks(textRunnable);
            AnimateText();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (textHandler != null)
            textHandler.removeCallbacks(textRunnable);
    }

    /**
     * Position 0 to 4 in the description cycle; it is not reset by reload or reattach, so the
     * cycle goes on from where it stopped.
     */
    int indexer = 0;
    /**
     * Schedules one step; each step calls this again, so each call starts one self-repeating
     * chain.
     */
    private void AnimateText(){
        try{
            if (textHandler == null){
                textHandler = new Handler();
            }
            textHandler.postDelayed(textRunnable , 2000);
        }catch (Exception ignored){}
    }
    Runnable textRunnable = new Runnable() {
        @Override
        public void run() {
            switch (indexer){
                case 0:
                    textDesc.setText(targetAppData.getDesc1());
                    break;
                case 1:
                    textDesc.setText(targetAppData.getDesc2());
                    break;
                case 2:
                    textDesc.setText(targetAppData.getDesc3());
                    break;
                case 3:
                    // With desc4 and desc5 both empty the shown sequence is desc1, desc2, desc3,
                    // desc1, desc2; since desc1 is already set before the loop starts, the first
                    // visible change comes after about 4 seconds.
                    if (targetAppData.getDesc4() != null && !targetAppData.getDesc4().isEmpty()){
                        textDesc.setText(targetAppData.getDesc4());
                    }else{
                        textDesc.setText(targetAppData.getDesc1());

                    }
                    break;
                case 4:
                    if (targetAppData.getDesc5() != null && !targetAppData.getDesc5().isEmpty()){
                        textDesc.setText(targetAppData.getDesc5());
                    }else{
                        textDesc.setText(targetAppData.getDesc2());
                    }
                    break;
            }
            indexer++;
            // After slot 4, 5 % 5 gives 0 and the cycle starts again at desc1.
            indexer = indexer % 5;
            AnimateText();
        }
    };

}
