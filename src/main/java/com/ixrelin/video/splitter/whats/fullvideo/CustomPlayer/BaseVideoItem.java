/*
 * Base for one entry of the player's list. Every item shares the manager passed to its
 * constructor. Subclasses bind a row to its position in update, start a video in a given player
 * view through the manager in playNewVideo and end it in stopPlayback, while createView gives
 * every subclass the same square row.
 */
package com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrelin.video.splitter.whats.fullvideo.R;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * One video of the player's list: makes its row and plays through the VideoPlayerManager.
 */
public abstract class BaseVideoItem {
    protected final VideoPlayerManager<MetaData> mVideoPlayerManager;

    protected BaseVideoItem(VideoPlayerManager<MetaData> videoPlayerManager) {
        mVideoPlayerManager = videoPlayerManager;
    }

    public abstract void update(int position, VideoViewHolder viewHolder, VideoPlayerManager videoPlayerManager);

    public abstract void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager);

    public abstract void stopPlayback(VideoPlayerManager videoPlayerManager);

    /** The row, as wide and as high as the screen is wide. */
    public View createView(ViewGroup parent, Activity activity, int screenWidth) {
        View view = activity.getLayoutInflater().inflate(R.layout.video_item, parent, false);
        // RecyclerView.LayoutParams use the screen width for both sides, so 1080 px gives a 1080
        // by 1080 row whatever the layout file says.
        view.setLayoutParams(new RecyclerView.LayoutParams(screenWidth, screenWidth));
        return view;
    }
}
