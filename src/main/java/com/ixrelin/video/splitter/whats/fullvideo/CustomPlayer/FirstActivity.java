/*
 * Lists the files of the folder named by the "filepath" extra as video items and scrolls to the
 * "position" extra. onCreate builds two parallel lists, the items and their paths, and hands both,
 * with the shared player manager, to the adapter. onStop stops whatever that manager is playing.
 */
package com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelin.video.splitter.whats.fullvideo.R;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The player: the videos of folder "filepath" in a list, in the order the galleries show them,
 * scrolled to "position".
 */
public class FirstActivity extends AppCompatActivity {
    private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager();
    private final ArrayList<BaseVideoItem> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        ArrayList<String> videos = new ArrayList<>();
        // listFiles gives null when the path is not a readable folder; both lists then stay empty
        // and the list shows nothing.
        File[] files = new File(getIntent().getStringExtra("filepath")).listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    // The path is added only after its item was created, so a file whose item
                    // throws IOException is left out of both lists and the two keep the same
                    // indexes.
                    mList.add(ItemFactory.createItemFromAsset(file.getName(), file.getAbsolutePath(), this, mVideoPlayerManager));
                    videos.add(file.getAbsolutePath());
                } catch (IOException ignored) {
                }
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideoRecyclerViewAdapter(mVideoPlayerManager, this, mList, videos));
        recyclerView.scrollToPosition(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback once the screen is no longer visible, so sound does not carry on in the
        // background.
        mVideoPlayerManager.stopAnyPlayback();
    }
}
