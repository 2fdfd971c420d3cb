/*
 * Turns a title and a video path into a list item and gives it the activity's default Picasso. The
 * item replaces that Picasso with its own shared video loader when it is first bound.
 */
package com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer;

import android.app.Activity;

import com.squareup.picasso.Picasso;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.io.IOException;

/**
 * Factory for video list items
 */
public class ItemFactory {

    public static BaseVideoItem createItemFromAsset(String title, String path, Activity activity, VideoPlayerManager<MetaData> videoPlayerManager) throws IOException {
        return new DirectLinkVideoItem(title, path,  videoPlayerManager, Picasso.with(activity), activity);
    }
}
