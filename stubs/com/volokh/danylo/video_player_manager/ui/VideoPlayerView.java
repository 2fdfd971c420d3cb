/* Small replacement for the video-player-manager library (not served by any registry): plays through android.widget.VideoView, one video at a time. */
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoPlayerView extends VideoView {
    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
