/*
 * Binds each video row of a recycler list. For a position, the matching BaseVideoItem fills the
 * row. The file's video height decides whether a native ad is requested for that row. The play,
 * share and delete buttons act on the file path at the same position. Playback goes through the
 * shared VideoPlayerManager, and a successful delete closes the activity.
 */
package com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixrelin.video.splitter.whats.fullvideo.R;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.CurrentItemMetaData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list
 */
public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    /**
     * mList and mVideoPaths are read by the same position, so both lists must hold the same
     * videos in the same order.
     */
    private final VideoPlayerManager mVideoPlayerManager;
    /**
     * Held as an Activity rather than a plain Context because the adapter needs its window
     * manager, finish() and startActivity().
     */
    private final Activity mContext;

    private final List<BaseVideoItem> mList;
    /**
     * The constructor replaces this empty list with the caller's own list object, so later changes
     * the caller makes are seen here.
     */
    private ArrayList<String> mVideoPaths = new ArrayList<>();

    public VideoRecyclerViewAdapter(final VideoPlayerManager videoPlayerManager, final Activity context, final List<BaseVideoItem> list, ArrayList<String> videoPaths) {
        mVideoPlayerManager = videoPlayerManager;
        mContext = context;
        mList = list;
        mVideoPaths = videoPaths;
    }

    /**
     * viewType is used as an index into mList, and that item's createView inflates the row, sized
     * against the full screen width in pixels.
     */
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseVideoItem videoItem = mList.get(viewType);
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        int widthInPixels = display.widthPixels;

        View view = videoItem.createView(parent, mContext, widthInPixels);

        return new VideoViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder viewHolder,final int position) {

        BaseVideoItem videoItem = mList.get(position);
        // The cover is requested first. The metadata read below then runs synchronously on every
        // bind, including rebinds of recycled rows.
        videoItem.update(position, viewHolder, mVideoPlayerManager);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mVideoPaths.get(position));
        // A file without a height (no video track, or unreadable) gets no ad.
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // The height arrives as a decimal string; for example "720" becomes 720.
        int videoHeight = height == null ? Integer.MAX_VALUE : Integer.valueOf(height);
        try {
            // release() is declared to throw IOException, so the catch is needed to compile; a
            // failure here is dropped.
            retriever.release();
        } catch (IOException ignored) {
        }


        DisplayMetrics metrics = new DisplayMetrics();
        // Uses the activity window's current display height, read fresh on each bind.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        // Integer division: on a 1920-pixel-high screen the limit is 960, so a 720-pixel video
        // gets an ad and a 1080-pixel one does not.
        if(videoHeight < screenHeight/2)
        {
            // Runs on every qualifying bind, followed by a new loader and request for this row
            // alone.
            MobileAds.initialize(mContext,
                    mContext.getResources().getString(R.string.AppId));
            AdLoader adLoader = new AdLoader.Builder(mContext, mContext.getResources().getString(R.string.AdUnitId))
                    .forUnifiedNativeAd(
                            new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                    // The ad goes into this row's own template.
                                    viewHolder.adTemplate.setNativeAd(unifiedNativeAd);
                                    viewHolder.adTemplate.setVisibility(View.VISIBLE);

                                }
                            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind time; the metadata also carries the tapped
                // view.
                mList.get(position).playNewVideo(new CurrentItemMetaData(position, view), viewHolder.mPlayer, mVideoPlayerManager);
                viewHolder.playButton.setVisibility(View.GONE);
            }
        });
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareVideo(position);
            }
        });
        // "deleteFab" defaults to true, so the button shows until that preference is set to false.
        if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("deleteFab", true)) {
            viewHolder.delete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delete.setVisibility(View.GONE);
        }

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Fails only when the file exists and File.delete() returns false.
                if (!sendBackData(position)) {
                    Toast.makeText(mContext, "Video not deleted", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(mContext, "Video Deleted", Toast.LENGTH_SHORT).show();
                // After a successful delete, the whole activity closes; neither list is updated
                // first.
                mContext.finish();

            }
        });

    }



    /**
     * Deletes the video file at this position if it still exists. A path that is already gone is
     * skipped. Returns false when the file is there and could not be deleted.
     */
    public boolean sendBackData(int position) {
        File file = new File(mVideoPaths.get(position));
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    private void ShareVideo(int position) {
        File file = new File(mVideoPaths.get(position));
        // The authority must match the FileProvider declared for the app, and the file must sit
        // under its configured paths, or getUriForFile throws.
        Uri videoURI = FileProvider.getUriForFile(mContext, "com.ixrelin.video.splitter.whats.fullvideo.provider", file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        // Lets the receiving app read the content URI without holding storage permission itself.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
        try {
            // An ActivityNotFoundException from here is swallowed, so nothing tells the user.
            mContext.startActivity(Intent.createChooser(shareIntent, "Share Video"));
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from mList alone, so mVideoPaths must be at least as long.
        return mList.size();
    }

}
