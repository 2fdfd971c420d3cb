/*
 * A list item for one video path. When a row is bound, it shows the row's cover and fills it with
 * a frame loaded by a shared Picasso that knows the video request handler. Playing hands the same
 * path, the row metadata and the player view to the VideoPlayerManager. Stopping halts whatever
 * the manager is playing.
 */
package com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer;

import android.app.Activity;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class DirectLinkVideoItem extends BaseVideoItem {
    /**
     * Serves both as the thumbnail source and as the player's data source.
     */
    private final String mDirectUrl;
    /**
     * Static, so it is built once from the application context and shared by all items.
     */
    private static Picasso sVideoImageLoader;
    private Picasso mImageLoader;
    private final String mTitle;
    private Activity activity;

    public DirectLinkVideoItem(final String title, final String directUrl, VideoPlayerManager videoPlayerManager, Picasso imageloader, Activity activity) {
        super(videoPlayerManager);

        mDirectUrl = directUrl;
        mTitle = title;
        mImageLoader = imageloader;
        this.activity = activity;
    }

    @Override
    public void update(final int position, final VideoViewHolder viewHolder, final VideoPlayerManager videoPlayerManager) {

        viewHolder.mCover.setVisibility(View.VISIBLE);

        VideoRequestHandler videoRequestHandler = new VideoRequestHandler();

        // One Picasso with the video request handler, built on the first bind, serves every item
        // and replaces the instance passed to the constructor. Only it knows the video scheme.
        if (sVideoImageLoader == null) {
            sVideoImageLoader = new Picasso.Builder(activity.getApplicationContext()).addRequestHandler(videoRequestHandler).build();
        }
        mImageLoader = sVideoImageLoader;

        // The request string is the handler's scheme, a colon, then the path, so only a Picasso
        // holding the video request handler can resolve it.
        mImageLoader.load(VideoRequestHandler.SCHEME_VIDEO + ":" + mDirectUrl)
                .into(viewHolder.mCover);
    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager) {
        videoPlayerManager.playNewVideo(currentItemMetaData, player, mDirectUrl);
    }

    @Override
    public void stopPlayback(VideoPlayerManager videoPlayerManager) {
        // Not tied to this item: whatever the manager is currently playing stops.
        videoPlayerManager.stopAnyPlayback();
    }
}
