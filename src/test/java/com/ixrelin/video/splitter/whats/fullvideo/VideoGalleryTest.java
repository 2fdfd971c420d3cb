/*
 * Tests the multi-pick gallery: a plain tap opens the player, and a long press starts picking.
 * Each pick becomes a numbered tile in a strip next to a running count, which tiles reads and
 * cancelTile changes. Within one test every open call shares a single folder of four empty videos,
 * so preferences written on one screen are seen by the next. Sharing sends all picks, in pick
 * order, as content URIs.
 */
package com.ixrelin.video.splitter.whats.fullvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryTest {
    /**
     * The folder is built on the first open. JUnit makes a new instance for each test, so each
     * test gets a fresh folder.
     */
    private File folder;

    private VideoGalleryActivity open() throws Exception {
        if (folder == null) {
            // This class has no @Before, so the FileProvider roots left by an earlier test are
            // cleared here, once per test.
            new SavedVideosTest().forgetFileProviderRoots();
            folder = new File(SavedVideoFolderActivity.savedVideosFolder(RuntimeEnvironment.getApplication()), "videos");
            folder.mkdirs();
            for (int i = 1; i <= 4; i++) {
                new File(folder, "video" + i + ".mp4").createNewFile();
            }
        }
        Intent intent = new Intent().putExtra("filepath", folder.getPath());
        VideoGalleryActivity activity = Robolectric.buildActivity(VideoGalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View video(VideoGalleryActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    private static String tiles(VideoGalleryActivity activity) {
        LinearLayout strip = activity.findViewById(R.id.ItemContainer);
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Each tile is a RelativeLayout whose child 1 holds its number and whose child 2 is
            // its cancel button. Tiles 1, 2 and 3 with a count of 3 read "123/3".
            numbers.append(((TextView) ((RelativeLayout) strip.getChildAt(i)).getChildAt(1)).getText());
        }
        return numbers + "/" + ((TextView) activity.findViewById(R.id.itemselect)).getText();
    }

    private static void cancelTile(VideoGalleryActivity activity, int index) {
        LinearLayout strip = activity.findViewById(R.id.ItemContainer);
        ((RelativeLayout) strip.getChildAt(index)).getChildAt(2).performClick();
    }

    @Test
    public void picksAreNumberedRenumberedAndRefusedTwice() throws Exception {
        VideoGalleryActivity activity = open();
        video(activity, 1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), player.getComponent().getClassName());
        // Outside picking mode, a tap opens the player at the tapped row.
        assertEquals(1, player.getIntExtra("position", -1));

        // The long press picks row 0 as tile 1, so the taps on rows 1 and 2 add tiles 2 and 3.
        video(activity, 0).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.MultipleImageContainer).getVisibility());
        video(activity, 1).performClick();
        video(activity, 2).performClick();
        assertEquals("123/3", tiles(activity));
        // Picking a row a second time shows a toast and leaves the tiles unchanged.
        video(activity, 2).performClick();
        assertEquals("Already Selected", ShadowToast.getTextOfLatestToast());
        assertEquals("123/3", tiles(activity));

        // Cancelling the middle tile renumbers the rest to 1 and 2, with a count of 2. Two more
        // cancels at index 0 empty the strip, which hides it and ends picking mode.
        cancelTile(activity, 1);
        assertEquals("12/2", tiles(activity));
        cancelTile(activity, 0);
        cancelTile(activity, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.MultipleImageContainer).getVisibility());
        assertFalse(activity.IsLongeClick);
    }

    private Uri stream(VideoGalleryActivity activity, int index) {
        // Builds the URI the activity should have sent for the file at that listed index, using
        // the same provider authority.
        return FileProvider.getUriForFile(activity, "com.ixrelin.video.splitter.whats.fullvideo.provider", folder.listFiles()[index]);
    }

    @Test
    public void shareSendsAllPicksInOneIntent() throws Exception {
        VideoGalleryActivity activity = open();
        // The picks are row 2, then row 0, and the sent URIs must keep that order.
        video(activity, 2).performLongClick();
        video(activity, 0).performClick();
        activity.findViewById(R.id.shareImages).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The send is aimed at one package rather than left open to every app in the chooser.
        assertEquals("com.whatsapp", send.getPackage());
        ArrayList<Uri> expected = new ArrayList<>(Arrays.asList(stream(activity, 2), stream(activity, 0)));
        assertEquals(expected, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals("content", expected.get(0).getScheme());
    }

    @Test
    public void dontShowHidesTheRatingPromptForGood() throws Exception {
        VideoGalleryActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ratelinearlayout2).getVisibility());
        activity.findViewById(R.id.dontshow2).performClick();
        // The second open reuses the folder and the stored choice, so the prompt stays hidden.
        assertEquals(View.GONE, open().findViewById(R.id.ratelinearlayout2).getVisibility());
    }
}
