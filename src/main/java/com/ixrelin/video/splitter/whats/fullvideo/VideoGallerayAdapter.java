/*
 * Binds one card per video path of a folder and sends taps to the VideoGalleryActivity it was
 * built with. A long-press sets that activity's IsLongeClick flag, which every later tap reads.
 * While the flag is set, a tap hands the path to AddVideoThumbnail; otherwise a tap starts
 * FirstActivity with the folder and the tapped index.
 */
package com.ixrelin.video.splitter.whats.fullvideo;

import android.content.Intent;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer.FirstActivity;

import java.util.ArrayList;

/**
 * Grid of a folder's videos. A long-press starts picking and picks that video; while picking, a tap
 * picks too; otherwise a tap opens the player at that video.
 */
public class VideoGallerayAdapter extends RecyclerView.Adapter<VideoGallerayAdapter.MyViewHolder> {
    private final ArrayList<String> paths;
    private final VideoGalleryActivity activity;
    private final String folder;

    public VideoGallerayAdapter(ArrayList<String> paths, VideoGalleryActivity activity, String folder) {
        this.paths = paths;
        this.activity = activity;
        this.folder = folder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPhoto;
        private final CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.ivPhoto);
            cardView = view.findViewById(R.id.card_view);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row1, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The thumbnail is decoded from the video file on the main thread at each bind. When it
        // cannot be made, ThumbnailUtils gives null and the image is cleared.
        holder.ivPhoto.setImageBitmap(ThumbnailUtils.createVideoThumbnail(paths.get(position), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND));
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                activity.IsLongeClick = true;
                activity.ImageContaier.setVisibility(View.VISIBLE);
                activity.AddVideoThumbnail(paths.get(position));
                // Returning true consumes the long-press, so the click listener does not also run
                // for it.
                return true;
            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.IsLongeClick) {
                    activity.AddVideoThumbnail(paths.get(position));
                } else {
                    Intent intent = new Intent(activity, FirstActivity.class);
                    // FirstActivity reads these two extras: it lists the folder itself and scrolls
                    // to this index.
                    intent.putExtra("filepath", folder);
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
