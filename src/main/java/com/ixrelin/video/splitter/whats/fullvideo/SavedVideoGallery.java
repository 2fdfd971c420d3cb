/*
 * Shows the videos inside one saved folder as a two-column grid, alongside a rating prompt and a
 * native ad. The folder path comes from the "filepat" extra set by SavedVideoFolderAdopter. Its
 * entries are listed once in onCreate and handed to SavedVideoGalleryAdaper. The rating prompt
 * shows until a preference flag is cleared, and the click handler routes each star or option to
 * email feedback, the store page, or just hiding it. onAddCloseListener opens FirstActivity from
 * the path and position that the adapter keeps in its static fields.
 */
package com.ixrelin.video.splitter.whats.fullvideo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.media.moneitizing.listener.AdvertiserListener;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer.FirstActivity;

import java.io.File;
import java.util.ArrayList;

public class SavedVideoGallery extends AppCompatActivity implements View.OnClickListener, AdvertiserListener {
    String filePath;
    ImageView back;
    SavedVideoGalleryAdaper rcAdapter;
    ArrayList<String> filePaths = new ArrayList<>();
    private TemplateView NativeAds;
    private LinearLayout ratelinearlayout;
    ImageView first, second, third, forth, fifth, showlater, dontshow;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_video_gallery);
        ratelinearlayout = findViewById(R.id.ratelinearlayout1);
        first = findViewById(R.id.first1);
        second = findViewById(R.id.second1);
        third = findViewById(R.id.third1);
        forth = findViewById(R.id.forth1);
        fifth = findViewById(R.id.fifth1);
        showlater = findViewById(R.id.showlater1);
        dontshow = findViewById(R.id.dontshow1);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        third.setOnClickListener(this);
        forth.setOnClickListener(this);
        fifth.setOnClickListener(this);
        showlater.setOnClickListener(this);
        dontshow.setOnClickListener(this);

        // The "rateMessage" flag defaults to true, so the prompt shows on first launch and keeps
        // showing until HidePopUp stores false.
        sharedPreferences = getSharedPreferences("don't Show", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("rateMessage", true)) {
            ratelinearlayout.setVisibility(View.VISIBLE);
        }
        NativeAds = findViewById(R.id.my_template);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MobileAds.initialize(this, getResources().getString(R.string.AppId));
        // NativeAds is made visible only inside the load callback below, after a native ad has
        // arrived.
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.AdUnitId))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        NativeAds.setNativeAd(unifiedNativeAd);
                        NativeAds.setVisibility(View.VISIBLE);
                    }
                })

                .build();


        adLoader.loadAd(new AdRequest.Builder().build());

        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        RecyclerView rc = findViewById(R.id.recycler_view);
        rc.setHasFixedSize(true);
        rc.setLayoutManager(gridLayoutManager);
        // The extra must be present: a null path makes the File constructor throw
        // NullPointerException.
        filePath = getIntent().getStringExtra("filepat");
        File videofile = new File(filePath);
        // listFiles returns null when the path is not a readable directory, leaving the grid
        // empty; its order is not guaranteed, and the positions the adapter passes on follow this
        // listing.
        File[] videoFiles = videofile.listFiles();
        if (videoFiles != null) {
            for (File file : videoFiles) {
                filePaths.add(file.getAbsolutePath());
            }
        }
        // The adapter's constructor also stores filePath in its static FilePath, which
        // onAddCloseListener reads later.
        rcAdapter = new SavedVideoGalleryAdaper(filePaths, SavedVideoGallery.this, filePath);
        rc.setAdapter(rcAdapter);


    }

    /**
     * Unlike the plain hide in onClick, this writes the flag with commit, a synchronous write, so
     * the prompt stays hidden on later launches.
     */
    private void HidePopUp() {
        ratelinearlayout.setVisibility(View.GONE);
        sharedPreferences = getSharedPreferences("don't Show", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("rateMessage", false);
        editor.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The three low ratings hide the prompt only for this screen and store no flag, so it
            // returns on the next visit; each one opens an email draft asking for feedback.
            case R.id.first1:
                ratelinearlayout.setVisibility(View.GONE);
                Intent intentsend = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
                intentsend.putExtra(Intent.EXTRA_SUBJECT, "Why You Don't like  this like? ");
                startActivity(intentsend);
                break;
            case R.id.second1:
                ratelinearlayout.setVisibility(View.GONE);
                Intent intentsend1 = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
                intentsend1.putExtra(Intent.EXTRA_SUBJECT, "Why You Don't like  this like?");
                startActivity(intentsend1);
                break;
            case R.id.third1:
                ratelinearlayout.setVisibility(View.GONE);
                Intent intentsend2 = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
                intentsend2.putExtra(Intent.EXTRA_SUBJECT, "Why You Don't like  this like?");
                startActivity(intentsend2);
                break;
            // The two high ratings store the flag and open the app's store page.
            case R.id.forth1:
                HidePopUp();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixrelin.video.splitter.whats.fullvideo")));
                break;
            case R.id.fifth1:
                HidePopUp();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixrelin.video.splitter.whats.fullvideo")));
                break;
            // Show later hides the prompt for now only; don't show stores the flag.
            case R.id.showlater1:
                ratelinearlayout.setVisibility(View.GONE);
                break;
            case R.id.dontshow1:
                HidePopUp();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAddCloseListener() {
        // Skipped while the folder list's selection mode is on. Otherwise the player gets whatever
        // path and position the adapter stored last, so a tap in the grid must have set
        // CurrentPosition first.
        if (!SavedVideoFolderActivity.is_Action_mode) {
            Intent intent = new Intent(this, FirstActivity.class);
            intent.putExtra("filepath", SavedVideoGalleryAdaper. FilePath);
            intent.putExtra("position", SavedVideoGalleryAdaper. CurrentPosition);
            startActivity(intent);
        }
    }

}
