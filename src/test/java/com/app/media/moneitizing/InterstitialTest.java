/*
 * Drives SavedVideoGallery under Robolectric. With a promotion served, tapping a video shows
 * PromotionInterstitial instead of the player, and closing it starts FirstActivity at the tapped
 * index. With no server, no dialog appears and the player starts at once. gallery() waits for the
 * advert answer to be stored before any tap.
 */
package com.app.media.moneitizing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.media.moneitizing.dialog.PromotionInterstitial;
import com.app.media.moneitizing.utils.PREF;
import com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer.FirstActivity;
import com.ixrelin.video.splitter.whats.fullvideo.SavedVideoGallery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The interstitial as the saved gallery uses it: a tap on a video while online. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @After
    public void tearDown() {
        Adverts.stop();
    }

    private SavedVideoGallery gallery() throws Exception {
        // A temporary folder with one empty part1.mp4 gives the grid exactly one card, at index 0.
        File folder = Files.createTempDirectory("split").toFile();
        new File(folder, "part1.mp4").createNewFile();
        Intent intent = new Intent().putExtra("filepat", folder.getPath());
        SavedVideoGallery gallery = Robolectric.buildActivity(SavedVideoGallery.class, intent).setup().get();
        // Waits up to five seconds for the gallery to store the server's answer; with no server
        // running it times out and the preferences stay empty.
        Adverts.waitFor(() -> PREF.getAdvertInfo(gallery) != null);
        return gallery;
    }

    private static void tapFirstVideo(SavedVideoGallery gallery) {
        RecyclerView grid = gallery.findViewById(com.ixrelin.video.splitter.whats.fullvideo.R.id.recycler_view);
        grid.getChildAt(0).performClick();
        // Idling the main looper runs the work the tap queued, such as showing the dialog, before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promotionShowsAndItsCloseOpensThePlayer() throws Exception {
        Adverts.serve(0);
        SavedVideoGallery gallery = gallery();
        tapFirstVideo(gallery);
        DialogFragment dialog = (DialogFragment) gallery.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof PromotionInterstitial);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The close button calls dismiss, whose onDismiss calls the gallery's onAddCloseListener,
        // and that call is where the player is expected to start.
        dialog.getDialog().findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(0, player.getIntExtra("position", -1));
    }

    @Test
    public void withNoAdvertThePlayerOpensAtOnce() throws Exception {
        SavedVideoGallery gallery = gallery();
        // With nothing stored, displayInterstitial reports that it showed nothing.
        assertFalse(new Interstitial(gallery).displayInterstitial(gallery.getSupportFragmentManager()));
        tapFirstVideo(gallery);
        assertNull(gallery.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertNotNull(shadowOf(gallery).getNextStartedActivity());
    }
}
