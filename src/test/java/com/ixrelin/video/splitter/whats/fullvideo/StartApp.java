/*
 * Drives one screen of the app from system properties instead of asserting anything. It seeds the
 * saved-videos folder, opens a screen, replays taps, and reports the result as an indented view
 * tree on standard output and as a PNG. After each tap, settle gives main-looper work time to
 * finish. If the tap started an activity with a component, the run continues on that new screen.
 * SavedVideosTest also calls tellDecoder, so that its empty files have metadata to read.
 */
package com.ixrelin.video.splitter.whats.fullvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start: runs the app under Robolectric, its host here (see README). Opens the launcher, or the
 * screen -Dscreen names, lets it settle, taps what -Dtaps names (following a screen a tap opens), prints
 * what it shows and saves a PNG of it. The host's part:
 * the videos of -Dvideos go where the app looks, and MediaMetadataRetriever is told each video's size,
 * length and a frame, as a device's decoder would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The property names a class in this test's package, for example SavedVideoGallery.
        // asSubclass throws ClassCastException early if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(getClass().getPackage().getName() + "."
                + System.getProperty("screen", "SavedVideoFolderActivity")).asSubclass(Activity.class);
        File saved = SavedVideoFolderActivity.savedVideosFolder(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        String videos = System.getProperty("videos");
        if (videos != null) {
            File source = new File(videos);
            // The folder list screen gets one saved folder for each subfolder of -Dvideos. Any
            // other screen gets -Dvideos itself copied as one folder, and is handed that folder's
            // path.
            if (screen == SavedVideoFolderActivity.class) {
                for (File folder : source.listFiles(File::isDirectory)) {
                    putVideos(folder, new File(saved, folder.getName()));
                }
            } else {
                File folder = putVideos(source, new File(saved, source.getName()));
                // Both keys are set because the screens read different ones: the tests show
                // SavedVideoGallery reading "filepat" and FirstActivity reading "filepath".
                intent.putExtra("filepat", folder.getPath()).putExtra("filepath", folder.getPath());
            }
        }
        // The player takes this as its starting row; it is 0 when -Dposition is absent.
        intent.putExtra("position", Integer.getInteger("position", 0));
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        for (String tap : System.getProperty("taps", "").split(",")) { // e.g. long:recycler_view:0,recycler_view:1:checkbox,delete
            // An empty -Dtaps splits into one empty string, which is skipped here.
            if (tap.isEmpty()) {
                continue;
            }
            // For "long:recycler_view:0" the prefix is dropped, leaving [recycler_view, 0], so
            // child 0 of the recycler view is long-clicked. "recycler_view:1:checkbox" goes one
            // step further, to the checkbox inside child 1.
            String[] path = tap.replace("long:", "").split(":");
            View view = activity.findViewById(id(activity, path[0]));
            if (path.length > 1) {
                view = ((ViewGroup) view).getChildAt(Integer.parseInt(path[1]));
            }
            if (path.length > 2) {
                view = view.findViewById(id(activity, path[2]));
            }
            System.out.println("tap " + tap);
            // A conditional expression cannot stand alone as a statement, so it is assigned; the
            // click results are not used.
            boolean ignored = tap.startsWith("long:") ? view.performLongClick() : view.performClick();
            settle();
            // Only the latest started intent is examined. An intent without a component, such as a
            // chooser, is printed, but the run stays on the current screen.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("started " + next + " " + next.getExtras());
            }
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                settle();
            }
        }
        // "(finishing)" marks a screen that closed itself, as the player does after a delete.
        System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.findViewById(android.R.id.content);
        print(root, "");
        // The bitmap takes the laid-out size of the content root, and draw paints the whole tree
        // into it. NATIVE graphics mode is what makes the result real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The PNG is written relative to the working directory unless -Dpng gives another path.
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    private static int id(Activity activity, String name) {
        // Turns a resource entry name into a view id, so taps can name views as the layouts do.
        // getIdentifier returns 0 for an unknown name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) { // background loads (thumbnails, the advert server) answer on the main looper
            // The sleep gives background threads real time to post their answers. idleFor then
            // runs those posts and anything due within 100 ms of looper time, for twenty rounds.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Copies only the plain files directly inside from. Each copy is registered under its own
     * path, because the metadata is keyed by the path the app will open. Files.copy throws if the
     * copy already exists.
     */
    private static File putVideos(File from, File to) throws Exception {
        to.mkdirs();
        for (File video : from.listFiles(File::isFile)) {
            File copy = new File(to, video.getName());
            Files.copy(video.toPath(), copy.toPath());
            tellDecoder(copy.getPath());
        }
        return to;
    }

    /** What a device's decoder would read from the file: size (-Dvideo.size, WxH), length and a frame. */
    static void tellDecoder(String path) {
        // A value of "1280x720" splits into width 1280 and height 720. The duration is fixed at
        // 2000 ms.
        String[] size = System.getProperty("video.size", "320x240").split("x");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size[0]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size[1]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Bitmap frame = Bitmap.createBitmap(Integer.parseInt(size[0]), Integer.parseInt(size[1]), Bitmap.Config.ARGB_8888);
        // The frame is one flat colour whose hue comes from the path's hash, so different videos
        // usually get different thumbnails.
        frame.eraseColor(Color.HSVToColor(new float[]{Math.abs(path.hashCode()) % 360, 0.5f, 0.8f}));
        // The frame sits at 1,000,000 microseconds, the one-second mark of the two-second video.
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000, frame);
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are left out of the printout, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Ids whose top byte is 0x7f come from the app's own resources. Others, such as
        // android.R.id.content, are printed without a name.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof VideoView && shadowOf((VideoView) view).getVideoPath() != null) {
            line.append(" playing ").append(shadowOf((VideoView) view).getVideoPath());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line.append(" [image]");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
