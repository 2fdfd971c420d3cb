/*
 * Backs a list of saved-video folders: each row shows a thumbnail decoded from a video path and a
 * text label. Each row also has a checkbox that appears only while SavedVideoFolderActivity's
 * static selection mode is on. Long presses on a card and checkbox taps go to that activity, which
 * drives selection; a plain tap outside selection mode opens SavedVideoGallery for that folder.
 * The paths, thumbnail and length lists are read at the same position, so they must stay in the
 * same order and size. UpdateAdapter deletes the chosen folders from disk and from these lists,
 * then redraws.
 */
package com.ixrelin.video.splitter.whats.fullvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class SavedVideoFolderAdopter extends RecyclerView.Adapter<SavedVideoFolderAdopter.MyViewHolder> {
    private ArrayList<String> paths;
    Context context;
    private ArrayList<String> ThumbNail;
    private ArrayList<String> FileLength;
    SavedVideoFolderActivity mainActivity;
    public SavedVideoFolderAdopter(ArrayList<String> paths, Context context, ArrayList<String> thumbnails,ArrayList<String> FilesLength) {
        this.paths = paths;
        this.context = context;
        this.ThumbNail=thumbnails;
        this.FileLength=FilesLength;
        // The cast means the context must be a SavedVideoFolderActivity; any other Context throws
        // ClassCastException here.
        this.mainActivity = ((SavedVideoFolderActivity)context);

    }



    public class MyViewHolder extends RecyclerView.ViewHolder  {
        private ImageView ivPhoto;
        private CardView cardView;
        private CheckBox checkBox;
        private TextView videoNum;

        public MyViewHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.ivPhoto);
            videoNum = view.findViewById(R.id.videonum);
            checkBox = view.findViewById(R.id.checkbox);
            cardView = view.findViewById(R.id.card_view);
            cardView.setOnLongClickListener(mainActivity);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // getAdapterPosition is read at tap time, so the activity gets the row's current
                  // index rather than the one it had when the holder was built.
                  mainActivity.prepareSelection(view,getAdapterPosition());
                }
            });

        }


    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
     Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(ThumbNail.get(position),   MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        holder.ivPhoto.setImageBitmap(bitmap);
        holder.videoNum.setText(FileLength.get(position));
        if(SavedVideoFolderActivity.is_Action_mode){
            holder.checkBox.setVisibility(View.VISIBLE);
            // Every rebind in selection mode shows the box unchecked, so a checked state is not
            // kept when a recycled row is bound again.
            holder.checkBox.setChecked(false);
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SavedVideoFolderActivity.is_Action_mode){
                Intent intent = new Intent(context, SavedVideoGallery.class);
                // position is the index captured at bind time; the gallery lists the files inside
                // this folder path.
                intent.putExtra("filepat", paths.get(position));
                context.startActivity(intent);

                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return paths.size();
    }

    public void UpdateAdapter(ArrayList<String> FileName, ArrayList<String> ImagePath, ArrayList<String> MediaLength) {
        for(String path : FileName){
            // The length entry is removed by the folder's index before the path itself is removed,
            // because afterwards indexOf could no longer find it.
            FileLength.remove(paths.indexOf(path));
            paths.remove(path);
            File folder = new File(path);
            if (folder.isDirectory())
            {
                // Only the folder's direct entries are deleted, one level deep, before the folder
                // itself.
                String[] children = folder.list();
                for (int i = 0; i < children.length; i++)
                {
                    new File(folder, children[i]).delete();
                }
            }
            if (folder.exists()) {
                folder.delete();
            }
        }
        for(String path:ImagePath){
            // Thumbnails are removed by value, not by index, using the separate ImagePath list.
            ThumbNail.remove(path);
        }

        notifyDataSetChanged();

    }

}
