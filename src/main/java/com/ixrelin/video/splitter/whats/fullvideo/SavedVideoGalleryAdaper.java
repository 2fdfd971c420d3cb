/*
 * Fills the gallery grid with one thumbnail per video path and decides what a tap does. A tap
 * records its index in static CurrentPosition. With a network connection it first asks the
 * interstitial helper to show an ad and opens FirstActivity directly only when none is shown;
 * offline it opens FirstActivity at once. In either case nothing opens while
 * SavedVideoFolderActivity's selection mode is on. The static FilePath and CurrentPosition let
 * SavedVideoGallery open the player later from onAddCloseListener.
 */
package com.ixrelin.video.splitter.whats.fullvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.media.moneitizing.Interstitial;
import com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer.FirstActivity;

import java.util.ArrayList;

public class SavedVideoGalleryAdaper extends RecyclerView.Adapter<SavedVideoGalleryAdaper.MyViewHolder> {
    private ArrayList<String> paths;
    AppCompatActivity context;
     /**
      * Static, so each new adapter overwrites the folder path seen by every reader, including
      * SavedVideoGallery.
      */
     public static String FilePath;
    public static int CurrentPosition;
    private Interstitial mInterstitialAd;

    private Interstitial interstitial;
    public SavedVideoGalleryAdaper(ArrayList<String> paths, AppCompatActivity context, String FilePath) {
        this.paths = paths;
        this.context = context;
        this.FilePath=FilePath;
        interstitial = new Interstitial(this.context);
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.ivPhoto);
            cardView = view.findViewById(R.id.card_view);

        }
    }
    @Override
    public SavedVideoGalleryAdaper.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row1, parent, false);
        return new SavedVideoGalleryAdaper.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SavedVideoGalleryAdaper.MyViewHolder holder, final int position) {
        // The thumbnail is decoded from the video file itself on each bind; when none can be made
        // the call returns null and the image is left empty.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(paths.get(position),   MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        holder.ivPhoto.setImageBitmap(bitmap);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before any ad so the activity's callback can open the player at this tile;
                // for example, tapping the fourth tile stores 3.
                CurrentPosition = position;
                ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean displaying = false;
                // Connected means an active network exists and reports isConnected; no active
                // network counts as offline.
                boolean connected = (connectivityMgr.getActiveNetworkInfo() != null) && (connectivityMgr.getActiveNetworkInfo().isConnected());
                if (connected) {

                    displaying = interstitial.displayInterstitial(context.getSupportFragmentManager());
                    // When the ad displays, this branch opens nothing; the player is then started
                    // only through SavedVideoGallery.onAddCloseListener.
                    if (!displaying && !SavedVideoFolderActivity.is_Action_mode) {
                        Intent intent = new Intent(context, FirstActivity.class);
                        intent.putExtra("filepath",FilePath);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                } else {
                    if(!SavedVideoFolderActivity.is_Action_mode){
                        Intent intent = new Intent(context, FirstActivity.class);
                        intent.putExtra("filepath",FilePath);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return paths.size();
    }

}
