/*
 * Checks three things PREF keeps between calls: when the advert status was last checked, when a
 * banner was last clicked, and an advert whose promoted apps are handed out one at a time. Each
 * test starts with nothing stored and writes times relative to the current clock.
 */
package com.app.media.moneitizing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.media.moneitizing.model.Advertisement;
import com.app.media.moneitizing.utils.PREF;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PREFTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private static final long HOUR = 60 * 60 * 1000;

    @Test
    public void advertIsCheckedOncePerDay() {
        assertFalse(PREF.isAdvertStatusCheckedToday(context));
        // A check 25 hours ago is more than a day old, so it does not count as done today.
        PREF.updateAdvertStatusCheckedTime(context, System.currentTimeMillis() - 25 * HOUR);
        assertFalse(PREF.isAdvertStatusCheckedToday(context));
        PREF.updateAdvertStatusCheckedTime(context, System.currentTimeMillis());
        assertTrue(PREF.isAdvertStatusCheckedToday(context));
    }

    @Test
    public void promotionIsForcedWhileANetworkAdClickIsRecent() {
        assertFalse(PREF.ShouldForceShowPromotionBanner(context));
        // A click 2 hours old no longer forces the promotion, but one half an hour old does, so
        // the cut-off lies between the two.
        PREF.SetLastBannerClickTime(context, System.currentTimeMillis() - 2 * HOUR);
        assertFalse(PREF.ShouldForceShowPromotionBanner(context));
        PREF.SetLastBannerClickTime(context, System.currentTimeMillis() - HOUR / 2);
        assertTrue(PREF.ShouldForceShowPromotionBanner(context));
    }

    @Test
    public void promotedAppsComeInTurn() throws Exception {
        assertNull(PREF.nextPromotionAdd(context));
        // The path is read relative to the working directory.
        String json = new String(Files.readAllBytes(Paths.get("stubs/advertserver/advert.json")));
        PREF.setAdvertInfo(context, new Gson().fromJson(json, Advertisement.class));
        // The apps come back in turn, app-1, then app-2, then app-1 again, so the turn wraps after
        // the last app.
        assertEquals("app-1", PREF.nextPromotionAdd(context).getId());
        assertEquals("app-2", PREF.nextPromotionAdd(context).getId());
        assertEquals("app-1", PREF.nextPromotionAdd(context).getId());
        // An advert with an empty apps list yields null, just as no advert at all did.
        PREF.setAdvertInfo(context, new Gson().fromJson("{\"id\":\"a\",\"addState\":0,\"apps\":[]}", Advertisement.class));
        assertNull(PREF.nextPromotionAdd(context));
    }
}
