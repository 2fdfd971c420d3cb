/*
 * Shows one promoted app full screen and lets the user close it or go to its store page.
 * newInstance puts the server's Advertisement in the fragment arguments. onCreateView takes the
 * next app from PREF's rotation and fills the layout. An install tap counts the click locally,
 * reports it to the advert server and opens the store. Every dismissal, by the close button or
 * otherwise, ends in onDismiss, which tells the hosting activity through AdvertiserListener so it
 * can carry on.
 */
package com.app.media.moneitizing.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.app.media.moneitizing.PromotionAdd;
import com.app.media.moneitizing.R;
import com.app.media.moneitizing.glide.GlideApp;
import com.app.media.moneitizing.listener.AdvertiserListener;
import com.app.media.moneitizing.model.Advertisement;
import com.app.media.moneitizing.model.AppData;
import com.app.media.moneitizing.retrofit.RetrofitHandler;
import com.app.media.moneitizing.utils.PREF;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen promotion of the next promoted app, shown when no network interstitial is loaded.
 * Closing it calls the hosting activity's AdvertiserListener.
 */
public class PromotionInterstitial extends DialogFragment {
    private static final String ADVERTISEMENT = "advertisement";

    /**
     * The advertisement goes in the arguments bundle, not a field, so it is still there when the
     * system recreates the fragment; Advertisement is Serializable for this reason.
     */
    public static PromotionInterstitial newInstance(Advertisement advertisement) {
        PromotionInterstitial dialog = new PromotionInterstitial();
        Bundle args = new Bundle();
        args.putSerializable(ADVERTISEMENT, advertisement);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built, which happens after onCreate; the theme makes the
        // dialog fill the screen with no title bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promotion_interstitial, container, false);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final Advertisement advertisement = (Advertisement) requireArguments().getSerializable(ADVERTISEMENT);
        // Each call moves the stored rotation on, so each time this view is created, including
        // after recreation, the next promoted app is shown.
        final AppData appData = PREF.nextPromotionAdd(requireContext());
        // With no stored apps the bare layout is returned: its texts stay as the layout sets them
        // and the install button gets no listener.
        if (appData == null) {
            return view;
        }
        GlideApp.with(this).load(appData.getIcon()).placeholder(R.drawable.icon_bg).into((ImageView) view.findViewById(R.id.img_icon));
        ((TextView) view.findViewById(R.id.txt_title)).setText(appData.getName());
        ((TextView) view.findViewById(R.id.txt_desc)).setText(appData.getDesc1());
        Button btnInstall = view.findViewById(R.id.btn_install);
        btnInstall.setText(appData.getInstallText());
        btnInstall.setTextColor(appData.getInstallTextColor());
        btnInstall.setBackgroundColor(appData.getInstallBgColor());
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one to this app's entry in the locally stored clicks map, before the server
                // report below.
                PREF.SET_ADVERTISEMENT_DATA(requireContext(), advertisement.getId(), appData.getPackageName(), appData.getId(), 1);
                // Both callbacks are empty, so a failed report is neither retried nor shown, and
                // the store opens either way.
                RetrofitHandler.create().updateClicks(advertisement.getId(), PromotionAdd.packageName, appData.getId(), 1,
                        System.currentTimeMillis()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
                // An installed store app handles the market scheme. If there is none,
                // startActivity throws ActivityNotFoundException and the store's web page for the
                // same package id opens instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appData.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appData.getPackageName())));
                }
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, not just the close button; an activity that does not implement
        // AdvertiserListener gets no call.
        if (getActivity() instanceof AdvertiserListener) {
            ((AdvertiserListener) getActivity()).onAddCloseListener();
        }
    }
}
