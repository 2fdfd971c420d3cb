/*
 * Robolectric tests of Banner against the local advert server run through Adverts. They check that
 * the promotion card turns through the two stubbed apps, that an install click is recorded locally
 * and on the server and opens the store, that reload and detaching control the description timer,
 * that a network setting falls back to promotion, and that with no server nothing is shown or
 * stored. Network answers arrive on the main looper, so each test idles it.
 */
package com.app.media.moneitizing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.media.moneitizing.model.Advertisement;
import com.app.media.moneitizing.utils.PREF;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import advertserver.AdvertServer;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @After
    public void tearDown() {
        Adverts.stop();
    }

    /**
     * Waits up to five seconds for the card to appear. If it never does, as in the no-server test,
     * the banner is returned anyway after the wait.
     */
    private Banner banner() throws InterruptedException {
        final Banner banner = new Banner(activity);
        activity.setContentView(banner);
        Adverts.waitFor(() -> banner.findViewById(R.id.cardview).getVisibility() == View.VISIBLE);
        return banner;
    }

    private static String text(View banner, int id) {
        return ((TextView) banner.findViewById(id)).getText().toString();
    }

    @Test
    public void promotionCardTurnsThroughAppsAndInstallRecordsTheClick() throws Exception {
        // addState 0 selects promotion; the first banner takes the first app of the rotation and
        // the second banner the next one.
        Adverts.serve(0);
        Banner first = banner();
        assertEquals("Quick Notes", text(first, R.id.txt_title));
        // After four seconds of main-looper time the description is expected to show this app's
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Notes that sync everywhere", text(first, R.id.txt_desc));

        Banner second = banner();
        assertEquals("Sky Weather", text(second, R.id.txt_title));
        second.findViewById(R.id.btn_install).performClick();
        // Waits until the server has recorded at least one /advert/clicks request, whose form body
        // carries appId=app-2.
        Adverts.waitFor(() -> !AdvertServer.updates.stream().noneMatch(u -> u.startsWith("/advert/clicks")));
        assertTrue(AdvertServer.updates.stream().anyMatch(u -> u.startsWith("/advert/clicks") && u.contains("appId=app-2")));
        assertTrue(activity.getSharedPreferences("advert_pref", 0).getString("clicks", "").contains("app-2"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.weather", store.getDataString());
    }

    @Test
    public void reloadAndDetachLeaveOneDescriptionLoopOrNone() throws Exception {
        Adverts.serve(0);
        Banner banner = banner();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // reload moves to the next app, and two seconds later its description shows. After
        // detaching, two more seconds leave the text unchanged, so no description loop runs while
        // the banner is detached.
        banner.reload();
        assertEquals("Sky Weather", text(banner, R.id.txt_title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Alerts for your town", text(banner, R.id.txt_desc));

        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Alerts for your town", text(banner, R.id.txt_desc));

        activity.setContentView(banner);
        // An empty app list makes nextPromotionAdd return null, so after reload the description is
        // expected to be empty.
        PREF.setAdvertInfo(activity, new Gson().fromJson("{\"addState\": 0, \"apps\": []}", Advertisement.class));
        banner.reload();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("", text(banner, R.id.txt_desc));
    }

    @Test
    public void failedNetworkBannerFallsBackToPromotion() throws Exception {
        // addState 1 asks for the network banner; when it does not load, the card must still show
        // the first promoted app.
        Adverts.serve(1);
        Banner banner = banner();
        assertEquals(View.VISIBLE, banner.findViewById(R.id.cardview).getVisibility());
        assertEquals("Quick Notes", text(banner, R.id.txt_title));
    }

    @Test
    public void noServerAndNothingStoredShowsNoCard() throws Exception {
        Banner banner = banner();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, banner.findViewById(R.id.cardview).getVisibility());
        // Nothing answered, so nothing was stored.
        assertEquals(null, PREF.getAdvertInfo(activity));
    }
}
