/*
 * Builds the folder cards from three parallel lists (path, first-file thumbnail and count text)
 * that share indexes, and keeps three matching lists of picks. Selection mode lives in the static
 * is_Action_mode: onLongClick enters it, and the delete button or back leaves it. prepareSelection
 * adds or removes picks as checkboxes change, and the delete button passes the picks to the
 * adapter's UpdateAdapter before leaving the mode.
 */
package com.ixrelin.video.splitter.whats.fullvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: one card per saved folder (each holds the parts of one split video) with its first
 * video's thumbnail and its number of videos. A long-press enters selection mode, in which checked
 * folders can be deleted.
 */
public class SavedVideoFolderActivity extends AppCompatActivity implements View.OnLongClickListener {
    /**
     * Static, so it outlives this activity, which is why onCreate sets it back to false.
     */
    public static boolean is_Action_mode = false;
    private SavedVideoFolderAdopter adapter;
    private Button delete;
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> thumbnails = new ArrayList<>();
    private final ArrayList<String> videoCounts = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private final ArrayList<String> selectedThumbnails = new ArrayList<>();
    private final ArrayList<String> selectedCounts = new ArrayList<>();

    /** Where the split videos are saved, one sub-folder per video (setting: saved_videos_folder). */
    public static File savedVideosFolder(Context context) {
        return new File(context.getExternalFilesDir(null), context.getString(R.string.saved_videos_folder));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_video_folder);
        is_Action_mode = false;
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.UpdateAdapter(selectedPaths, selectedThumbnails, selectedCounts);
                leaveActionMode();
            }
        });
        File[] folders = savedVideosFolder(this).listFiles();
        if (folders != null) {
            // Sorting by pathname puts the cards in name order rather than listFiles' order;
            // folders that are empty or unreadable get no card.
            Arrays.sort(folders);
            for (File folder : folders) {
                File[] videos = folder.listFiles();
                if (videos != null && videos.length > 0) {
                    paths.add(folder.getAbsolutePath());
                    // The first listed file is the thumbnail. The count text for a folder of three
                    // files is "3 " plus the videos string.
                    thumbnails.add(videos[0].getAbsolutePath());
                    videoCounts.add(videos.length + " " + getString(R.string.videos));
                }
            }
        }
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new SavedVideoFolderAdopter(paths, this, thumbnails, videoCounts);
        rv.setAdapter(adapter);
    }

    @Override
    public boolean onLongClick(View view) {
        is_Action_mode = true;
        delete.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // Returning true consumes the press, so no click follows it; notifyDataSetChanged rebinds
        // every card so each can reflect the new mode.
        return true;
    }

    /** Adds a checked folder to the picks, or takes an unchecked one out. */
    public void prepareSelection(View view, int position) {
        // The view must be the card's CheckBox. Removal is by value, taking the first equal string
        // out of each pick list.
        if (((CheckBox) view).isChecked()) {
            selectedPaths.add(paths.get(position));
            selectedThumbnails.add(thumbnails.get(position));
            selectedCounts.add(videoCounts.get(position));
        } else {
            selectedPaths.remove(paths.get(position));
            selectedThumbnails.remove(thumbnails.get(position));
            selectedCounts.remove(videoCounts.get(position));
        }
    }

    /**
     * Clears the picks, hides the delete button and rebinds every card so they show normal mode
     * again.
     */
    private void leaveActionMode() {
        is_Action_mode = false;
        selectedPaths.clear();
        selectedThumbnails.clear();
        selectedCounts.clear();
        delete.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves the mode; the activity closes on the next back.
        if (is_Action_mode) {
            leaveActionMode();
        } else {
            super.onBackPressed();
        }
    }
}
