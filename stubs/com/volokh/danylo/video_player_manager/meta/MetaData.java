/* Small replacement for the video-player-manager library (not served by any registry): plays through android.widget.VideoView, one video at a time. */
package com.volokh.danylo.video_player_manager.meta;

/** What the manager is told of the list item whose video plays. */
public interface MetaData {
}
