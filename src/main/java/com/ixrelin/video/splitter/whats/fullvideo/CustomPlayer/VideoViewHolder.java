/*
 * Holds the views of one list row for a saved video: the player, a cover image, the play control,
 * share and delete buttons and a native ad template. They are looked up once when the row is
 * created, so binding code can reuse them on each recycle.
 */
package com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.ads.nativetemplates.TemplateView;
import com.ixrelin.video.splitter.whats.fullvideo.R;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public TemplateView adTemplate;
    public final VideoPlayerView mPlayer;
    public final ImageView mCover;
    public final RelativeLayout playButton;
    public final FloatingActionButton share, delete;

    public VideoViewHolder(View itemView, Activity activity) {
        super(itemView);
        // Each lookup needs the matching id in the inflated row layout; a missing id leaves that
        // field null.
        mPlayer = itemView.findViewById(R.id.player);
        mCover = itemView.findViewById(R.id.cover);
        // Unlike the other views, this field is not final, so other code may replace it.
        adTemplate = itemView.findViewById(R.id.my_templatevideo);
        playButton = itemView.findViewById(R.id.playvideo);
        share = itemView.findViewById(R.id.Saved_Video_Share);
        delete = itemView.findViewById(R.id.Saved_Video_Delete);

    }


}
