/*
 * Exercises the saved-videos screens under Robolectric: the folder list, one folder's gallery and
 * the player. The tests check counts, the intents each tap starts, deletion, sharing and the
 * rating prompt. Folders are built on disk under savedVideosFolder from empty files whose metadata
 * comes from StartApp.tellDecoder. Each screen is opened through open, so tasks posted to the main
 * looper have run before anything is checked.
 */
package com.ixrelin.video.splitter.whats.fullvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer.FirstActivity;
import com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer.VideoViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A saved folder holding the given number of videos. */
    private File folder(String name, int videos) throws Exception {
        File folder = new File(SavedVideoFolderActivity.savedVideosFolder(app), name);
        folder.mkdirs();
        // Files are named part1.mp4 upward and hold no bytes. tellDecoder supplies the size,
        // length and frame that would be read from a real video.
        for (int i = 1; i <= videos; i++) {
            File video = new File(folder, "part" + i + ".mp4");
            video.createNewFile();
            StartApp.tellDecoder(video.getPath());
        }
        return folder;
    }

    /** FileProvider keeps the folders of the first context it served; each test has folders of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private static map, so it is read by reflection with a null receiver and
        // emptied before every test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume. Idling the main looper then
        // runs whatever was posted during setup.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static String[] counts(RecyclerView grid) {
        // Only rows the grid has laid out are its children, so the result covers the rows on
        // screen, in screen order.
        String[] counts = new String[grid.getChildCount()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = ((TextView) grid.getChildAt(i).findViewById(R.id.videonum)).getText().toString();
        }
        return counts;
    }

    @Test
    public void folderListShowsCountsAndOpensTheGallery() throws Exception {
        File a = folder("a", 2);
        folder("b", 3);
        SavedVideoFolderActivity activity = open(SavedVideoFolderActivity.class, null);
        // Folders are listed a then b, and each row shows its own folder's file count.
        assertArrayEquals(new String[]{"2 Videos", "3 Videos"}, counts(grid(activity)));
        grid(activity).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedVideoGallery.class.getName(), next.getComponent().getClassName());
        // The gallery is handed the tapped folder's path under the key "filepat".
        assertEquals(a.getPath(), next.getStringExtra("filepat"));
    }

    @Test
    public void checkedFoldersAreDeletedAndTheOthersKeepTheirCounts() throws Exception {
        folder("a", 2);
        folder("b", 3);
        File c = folder("c", 2);
        SavedVideoFolderActivity activity = open(SavedVideoFolderActivity.class, null);
        RecyclerView grid = grid(activity);
        // A long press turns on selection mode, which is kept in a static flag. The third row's
        // checkbox then picks folder c for the delete button.
        grid.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SavedVideoFolderActivity.is_Action_mode);
        grid.getChildAt(2).findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(c.exists());
        assertFalse(SavedVideoFolderActivity.is_Action_mode);
        // After the delete, selection mode ends, the two kept folders still read 2 and 3 videos,
        // and the checkboxes are hidden again.
        assertArrayEquals(new String[]{"2 Videos", "3 Videos"}, counts(grid));
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.checkbox).getVisibility());

        // Back leaves selection mode without deleting anything and hides the checkboxes, as the
        // delete did.
        grid.getChildAt(0).performLongClick();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SavedVideoFolderActivity.is_Action_mode);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void galleryTapOfflineOpensThePlayerAtThatVideo() throws Exception {
        File a = folder("a", 3);
        // A null active network makes the device look offline. The tap then goes straight to the
        // player, with the folder under "filepath" and the tapped row as "position".
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SavedVideoGallery gallery = open(SavedVideoGallery.class, new Intent().putExtra("filepat", a.getPath()));
        grid(gallery).getChildAt(1).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.getPath(), next.getStringExtra("filepath"));
        assertEquals(1, next.getIntExtra("position", -1));
    }

    private FirstActivity player(File folder, int position) {
        return open(FirstActivity.class, new Intent().putExtra("filepath", folder.getPath()).putExtra("position", position));
    }

    private static VideoViewHolder row(FirstActivity player, int position) {
        return (VideoViewHolder) grid(player).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void playerOpensAtPositionAndPlaysThatVideo() throws Exception {
        File a = folder("a", 3);
        FirstActivity player = player(a, 1);
        // The player scrolls so that the requested row, 1, is the first one visible.
        assertEquals(1, ((LinearLayoutManager) grid(player).getLayoutManager()).findFirstVisibleItemPosition());
        VideoViewHolder row = row(player, 1);
        // Tapping play hides the button and gives the row's VideoView the second listed file, in
        // the started state.
        row.playButton.performClick();
        assertEquals(View.GONE, row.playButton.getVisibility());
        ShadowVideoView video = shadowOf(row.mPlayer);
        assertEquals(a.listFiles()[1].getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void playerShowsAVideoOfUnknownHeightAndRowsShareOneThumbnailLoader() throws Exception {
        File a = folder("a", 1);
        // part2.mp4 is given no decoder metadata, so its width and height are unknown. Its row
        // must still show a play button.
        new File(a, "part2.mp4").createNewFile();
        assertEquals(View.VISIBLE, row(player(a, 1), 1).playButton.getVisibility());
        // Opening a second player must not add another thread named Picasso-Dispatcher, which a
        // new Picasso instance would start. An unchanged count means both players share one
        // loader.
        long loaders = picassoDispatchers();
        player(a, 0);
        assertEquals(loaders, picassoDispatchers());
    }

    private static long picassoDispatchers() {
        // Counts live threads by name, using the JVM's map of all threads to their stack traces.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void shareSendsAContentUriOfTheProvider() throws Exception {
        FirstActivity player = player(folder("a", 2), 0);
        row(player, 0).share.performClick();
        // The share tap starts a chooser whose EXTRA_INTENT is the ACTION_SEND. Its stream must be
        // a content URI under the app's FileProvider authority.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", stream.getScheme());
        assertEquals("com.ixrelin.video.splitter.whats.fullvideo.provider", stream.getAuthority());
    }

    @Test
    public void deleteRemovesTheFileAndCanBeHidden() throws Exception {
        File a = folder("a", 2);
        File first = a.listFiles()[0];
        FirstActivity player = player(a, 0);
        row(player, 0).delete.performClick();
        // The delete removes the file from disk and closes the player.
        assertFalse(first.exists());
        assertTrue(player.isFinishing());

        // commit writes synchronously, so the next player reads deleteFab as false and hides its
        // delete button.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("deleteFab", false).commit();
        assertEquals(View.GONE, row(player(a, 0), 0).delete.getVisibility());
    }

    @Test
    public void ratingPromptStoresTopRatingsOnly() throws Exception {
        Intent intent = new Intent().putExtra("filepat", folder("a", 1).getPath());
        SavedVideoGallery gallery = open(SavedVideoGallery.class, intent);
        // Tapping first1 starts a mailto intent.
        gallery.findViewById(R.id.first1).performClick();
        assertEquals("mailto", shadowOf(gallery).getNextStartedActivity().getData().getScheme());

        gallery = open(SavedVideoGallery.class, intent);
        // showlater1 hides the prompt on this screen only, and the next gallery shows it again.
        gallery.findViewById(R.id.showlater1).performClick();
        assertEquals(View.GONE, gallery.findViewById(R.id.ratelinearlayout1).getVisibility());

        gallery = open(SavedVideoGallery.class, intent);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.ratelinearlayout1).getVisibility());
        // fifth1 opens the store's details page and, unlike showlater1, keeps the prompt hidden
        // when the gallery is opened later.
        gallery.findViewById(R.id.fifth1).performClick();
        assertTrue(shadowOf(gallery).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details"));
        assertEquals(View.GONE, open(SavedVideoGallery.class, intent).findViewById(R.id.ratelinearlayout1).getVisibility());
    }
}
