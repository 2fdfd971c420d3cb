/*
 * Shows the videos in one folder as a two-column grid and collects a selection to share. onCreate
 * lists the folder named by the "filepath" extra into videoPaths, hands it to
 * VideoGallerayAdapter, and shows a rating panel unless it was turned off for good.
 * AddVideoThumbnail turns a path into a FileProvider URI, appends it to slection_list, and adds a
 * numbered thumbnail tile to MainContainer. A tile's cancel button removes both and renumbers the
 * rest. The share button sends every selected URI in one ACTION_SEND_MULTIPLE intent.
 */
package com.ixrelin.video.splitter.whats.fullvideo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoGalleryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shows the number of selected videos; it is updated on each add and removal.
     */
    private TextView CounterItem;

    /**
     * Public; this class only hides it, when the last selection is removed.
     */
    public LinearLayout ImageContaier;
    private ConstraintLayout ShareImg;
    /**
     * Holds the selection tiles in the order chosen; child i must match slection_list entry i for
     * renumbering to work.
     */
    private LinearLayout MainContainer;
    VideoGallerayAdapter rcAdapter;
    ImageView back;
    private LinearLayout ParentLayout;
    String filePath;
    /**
     * Intent extra key naming the folder whose videos are listed.
     */
    private static final String FILEPATH = "filepath";
    /**
     * Content URIs in the order chosen, without duplicates, since AddVideoThumbnail rejects a URI
     * already present.
     */
    ArrayList<Uri> slection_list = new ArrayList<>();
    ArrayList<String> videoPaths = new ArrayList<>();
    List<UnifiedNativeAd> list = new ArrayList<>();
    /**
     * Public flag; this class only clears it, when the selection becomes empty.
     */
    public boolean IsLongeClick = false;
    private LinearLayout ratelinearlayout;
    ImageView first, second, third, forth, fifth, showlater, dontshow;
    /**
     * Preferences file "don't Show", whose "rateMessage" key controls the rating panel.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        MainContainer = findViewById(R.id.ItemContainer);
        CounterItem = findViewById(R.id.itemselect);
        ShareImg = findViewById(R.id.shareImages);
        // This activity is the single click listener; onClick switches on the view id.
        ShareImg.setOnClickListener(this);
        ImageContaier = findViewById(R.id.MultipleImageContainer);
        ParentLayout = findViewById(R.id.ParentLayoutt);

        ratelinearlayout = findViewById(R.id.ratelinearlayout2);

        first = findViewById(R.id.first2);
        second = findViewById(R.id.second2);
        third = findViewById(R.id.third2);
        forth = findViewById(R.id.forth2);
        fifth = findViewById(R.id.fifth2);
        showlater = findViewById(R.id.showlater2);
        dontshow = findViewById(R.id.dontshow2);

        first.setOnClickListener(this);
        second.setOnClickListener(this);
        third.setOnClickListener(this);
        forth.setOnClickListener(this);
        fifth.setOnClickListener(this);
        showlater.setOnClickListener(this);
        dontshow.setOnClickListener(this);
        sharedPreferences = getSharedPreferences("don't Show", Context.MODE_PRIVATE);
        // The panel shows when "rateMessage" is true or was never written; HidePopUp writes false.
        if (sharedPreferences.getBoolean("rateMessage", true)) {
            ratelinearlayout.setVisibility(View.VISIBLE);

        }
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        // Set after setContentView; the window goes fullscreen for this activity only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Two columns: each row holds two videos.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        RecyclerView rv = findViewById(R.id.recycler_view);
        // Tells the RecyclerView that its own size does not change with adapter contents, so it
        // skips re-measuring on item changes.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(layoutManager);
        // When the folder is missing, is not a directory or cannot be listed, videoPaths stays empty and
        // the grid shows nothing. listFiles gives no fixed order, so the grid order can differ
        // between launches.
        filePath = getIntent().getStringExtra(FILEPATH);
        File file = new File(filePath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File videos : files) {
                    videoPaths.add(videos.getAbsolutePath());
                }
            }
        }

        // The adapter gets this activity and the folder path along with the listed paths.
        rcAdapter = new VideoGallerayAdapter(videoPaths, VideoGalleryActivity.this, filePath);
        rv.setAdapter(rcAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Hides the rating panel and persists "rateMessage" as false, so later onCreate calls keep it
     * hidden; commit() writes synchronously.
     */
    private void HidePopUp() {
        ratelinearlayout.setVisibility(View.GONE);
        sharedPreferences = getSharedPreferences("don't Show", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("rateMessage", false);
        editor.commit();
    }


    /**
     * Shares every URI in slection_list at once, with an empty subject and text.
     */
    private void ShareVideo() {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("video/*");
        // setPackage limits the intent to that single package, so only that app can receive it.
        shareIntent.setPackage("com.whatsapp");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            // The read-permission flag set above covers these URIs; an ActivityNotFoundException
            // is swallowed.
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, slection_list);
            startActivity(Intent.createChooser(shareIntent, "Share Videos"));
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onClick(View v) {

        // The first three rating choices hide the panel for this launch only and open a feedback
        // mail draft. The fourth and fifth hide it for good and open the app's listing.
        switch (v.getId()) {


            case R.id.first2:
                ratelinearlayout.setVisibility(View.GONE);
                Intent firstFeedbackMail = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
                firstFeedbackMail.putExtra(Intent.EXTRA_SUBJECT, "Why You Don't like  this like? ");

                startActivity(firstFeedbackMail);
                break;
            case R.id.second2:
                ratelinearlayout.setVisibility(View.GONE);
                Intent secondFeedbackMail = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
                secondFeedbackMail.putExtra(Intent.EXTRA_SUBJECT, "Why You Don't like  this like?");

                startActivity(secondFeedbackMail);
                break;
            case R.id.third2:
                ratelinearlayout.setVisibility(View.GONE);
                Intent thirdFeedbackMail = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
                thirdFeedbackMail.putExtra(Intent.EXTRA_SUBJECT, "Why You Don't like  this like?");

                startActivity(thirdFeedbackMail);
                break;
            case R.id.forth2:

                HidePopUp();

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixrelin.video.splitter.whats.fullvideo")));
                break;
            case R.id.fifth2:
                HidePopUp();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixrelin.video.splitter.whats.fullvideo")));
                break;
            // Hides the panel for now only; "rateMessage" is untouched, so it shows again on the
            // next onCreate.
            case R.id.showlater2:

                ratelinearlayout.setVisibility(View.GONE);

                break;
            // Turns the panel off permanently without opening anything.
            case R.id.dontshow2:
                HidePopUp();
                break;


            case R.id.shareImages:
                ShareVideo();
                break;

            case R.id.back:
                // Back simply closes the activity.
                finish();
                break;
        }

    }

    /**
     * Adds one video to the share selection and builds its tile: the thumbnail, a centered index
     * label and a cancel button in the top-right corner. A path already selected only raises a
     * toast.
     */
    public void AddVideoThumbnail(final String path) {
        // Shared apps read the videos through the app's FileProvider.
        Uri uri = FileProvider.getUriForFile(this, "com.ixrelin.video.splitter.whats.fullvideo.provider", new File(path));
        // Duplicates are found by URI equality, so the same file maps to the same URI and is
        // rejected.
        if (slection_list.size() != 0 && slection_list.contains(uri)) {
            Toast.makeText(VideoGalleryActivity.this, "Already Selected", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Added before the tile is built so that size() gives this tile's 1-based number, e.g.
            // the third pick shows "3".
            slection_list.add(uri);
            LinearLayout.LayoutParams IvLayoutParams;
            Bitmap bmThumbnail;

            // createVideoThumbnail returns null when no frame can be read, which leaves the tile's
            // image empty.
            bmThumbnail = ThumbnailUtils.createVideoThumbnail(path,
            MediaStore.Video.Thumbnails.MINI_KIND);
            RelativeLayout tile = new RelativeLayout(this);
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            // Each tile is a fifth of the screen width; on a 1080-pixel-wide screen that is 216
            // pixels, with the container's full height. Margins are in pixels.
            IvLayoutParams = new LinearLayout.LayoutParams(width / 5, LinearLayout.LayoutParams.MATCH_PARENT);
            tile.setBackgroundColor(Color.BLACK);
            IvLayoutParams.setMargins(5, 4, 5, 4);
            // The tag carries the URI so the cancel button can remove the matching selection
            // entry.
            tile.setTag(uri);
            tile.setLayoutParams(IvLayoutParams);
            tile.setPadding(3, 3, 3, 3);
            tile.setBackground(getDrawable(R.drawable.cornerline));

            ImageView imgView = new ImageView(this);
            imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imgView.setImageBitmap(bmThumbnail);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);

            final TextView indexCount = new TextView(this);
            RelativeLayout.LayoutParams CounterLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            CounterLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            indexCount.setText(String.valueOf(slection_list.size()));
            indexCount.setTextSize(15.0F);
            indexCount.setTextColor(Color.WHITE);
            indexCount.setLayoutParams(CounterLayoutParam);

            ImageView CancelImg = new ImageView(this);
            RelativeLayout.LayoutParams CancelLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            CancelImg.setImageDrawable(getDrawable(R.drawable.cut));
            CancelLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            CancelLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            CancelImg.setLayoutParams(CancelLayoutParam);
            CancelImg.setPadding(3, 3, 3, 3);

            // Child order matters: index 1 is the label that the renumbering loop reads back by
            // position.
            tile.addView(imgView);
            tile.addView(indexCount);
            tile.addView(CancelImg);

            CounterItem.setText(String.valueOf(slection_list.size()));
            CancelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tile stays the cancel button's parent after leaving MainContainer, so
                    // its tag is still readable on the next line.
                    MainContainer.removeView((RelativeLayout) view.getParent());
                    slection_list.remove(((RelativeLayout) view.getParent()).getTag());

                    // Relabels the remaining tiles in order; e.g. with tiles 1, 2, 3 and the
                    // second removed, the rest read 1 and 2.
                    for (int i = 0; i < slection_list.size(); i++) {
                        RelativeLayout relativeLayout = (RelativeLayout) MainContainer.getChildAt(i);
                        TextView indexCount = (TextView) relativeLayout.getChildAt(1);
                        indexCount.setText(String.valueOf(i + 1));
                    }
                    Log.d("Selection List:", "" + slection_list.size());
                    CounterItem.setText(String.valueOf(slection_list.size()));
                    // An empty selection hides the tile strip and resets the flag.
                    if (slection_list.size() == 0) {
                        ImageContaier.setVisibility(View.GONE);
                        IsLongeClick = false;

                    }

                }
            });

            // Appended last, matching the entry just added at the end of slection_list.
            MainContainer.addView(tile);
            Log.d("Selection List:", "" + slection_list.size());

        }
    }





}
