/* Small replacement for the video-player-manager library (not served by any registry): plays through android.widget.VideoView, one video at a time. */
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/** Plays one video at a time: starting one stops the one playing before. */
public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {
    private VideoPlayerView currentPlayer;

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView videoPlayerView, String videoUrl) {
        stopAnyPlayback();
        currentPlayer = videoPlayerView;
        videoPlayerView.setVideoPath(videoUrl);
        videoPlayerView.start();
    }

    @Override
    public void stopAnyPlayback() {
        if (currentPlayer != null) {
            currentPlayer.stopPlayback();
            currentPlayer = null;
        }
    }
}
