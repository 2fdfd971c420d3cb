/*
 * Keeps the advert library's state in one private SharedPreferences file: the last server answer
 * as JSON, when it was fetched, the last network-advert click, the position in the rotation of
 * promoted apps, and per-app click and show counters stored as JSON maps. Every writer uses apply,
 * so the in-memory values change at once and the disk write follows asynchronously.
 */
package com.app.media.moneitizing.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.media.moneitizing.model.Advertisement;
import com.app.media.moneitizing.model.AppData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the advert library keeps between runs.
 */
public class PREF {
    private static final String NAME = "advert_pref";
    private static final String ADVERT_CHECKED_TIME = "advert_checked_time";
    private static final String ADVERT_INFO = "advert_info";
    private static final String LAST_BANNER_CLICK = "last_banner_click";
    private static final String PROMOTION_INDEX = "promotion_index";
    private static final String CLICKS = "clicks";
    private static final String SHOW_RATE = "show_rate";
    private static final String SHOW_RATE_SENT_TIME = "show_rate_sent_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAdvertStatusCheckedToday(Context context) {
        // Days are compared as yyyyMMdd strings in the device's default time zone. A time that was
        // never stored reads as 0, the 1970 epoch day, so the answer is false until the first
        // update.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        Date checked = new Date(prefs(context).getLong(ADVERT_CHECKED_TIME, 0));
        return day.format(checked).equals(day.format(new Date()));
    }

    public static void updateAdvertStatusCheckedTime(Context context, long time) {
        prefs(context).edit().putLong(ADVERT_CHECKED_TIME, time).apply();
    }

    public static Advertisement getAdvertInfo(Context context) {
        String json = prefs(context).getString(ADVERT_INFO, null);
        return json == null ? null : new Gson().fromJson(json, Advertisement.class);
    }

    public static void setAdvertInfo(Context context, Advertisement advertisement) {
        prefs(context).edit().putString(ADVERT_INFO, new Gson().toJson(advertisement)).apply();
    }

    public static void SetLastBannerClickTime(Context context, long time) {
        prefs(context).edit().putLong(LAST_BANNER_CLICK, time).apply();
    }

    /** True while a click on a network advert is recent. */
    public static boolean ShouldForceShowPromotionBanner(Context context) {
        long clicked = prefs(context).getLong(LAST_BANNER_CLICK, 0);
        // With no stored click the time is 0 and the difference is huge, so the result is false. A
        // click 30 minutes ago gives 1,800,000 ms, below the hour of 3,600,000, so the result is
        // true.
        return System.currentTimeMillis() - clicked < Constants.FORCE_PROMOTION_MILLIS;
    }

    /** The stored advert's promoted apps in turn; null when there are none. */
    public static AppData nextPromotionAdd(Context context) {
        Advertisement advertisement = getAdvertInfo(context);
        if (advertisement == null || advertisement.getApps() == null || advertisement.getApps().isEmpty()) {
            return null;
        }
        List<AppData> apps = advertisement.getApps();
        // The modulo keeps the index valid even if the stored list has shrunk. With two apps:
        // stored 0 gives app 0 and stores 1; stored 1 gives app 1 and stores 2; stored 2 gives 2 %
        // 2 = 0 again. The stored value therefore stays between 1 and the list size.
        int index = prefs(context).getInt(PROMOTION_INDEX, 0) % apps.size();
        prefs(context).edit().putInt(PROMOTION_INDEX, index + 1).apply();
        return apps.get(index);
    }

    /** Records a click on a promoted app: the clicks are counted by app id. */
    public static void SET_ADVERTISEMENT_DATA(Context context, String advertId, String packageName, String appId, int addType) {
        count(context, CLICKS, appId);
    }

    public static void showRateCounter(Context context, String appId) {
        count(context, SHOW_RATE, appId);
    }

    /** The shows counted by app id, as JSON. */
    public static String getShowRateCounter(Context context) {
        return prefs(context).getString(SHOW_RATE, "{}");
    }

    public static void updateShowRateSentTime(Context context, long time) {
        prefs(context).edit().putLong(SHOW_RATE_SENT_TIME, time).apply();
    }

    private static void count(Context context, String key, String appId) {
        // The TypeToken subclass carries the generic map type Gson needs, and a missing key reads
        // as "{}", an empty map. For example, {"app-2":1} becomes {"app-2":2}, and a new id starts
        // at 1.
        Map<String, Integer> counts = new Gson().fromJson(prefs(context).getString(key, "{}"),
                new TypeToken<HashMap<String, Integer>>() {}.getType());
        Integer n = counts.get(appId);
        counts.put(appId, n == null ? 1 : n + 1);
        prefs(context).edit().putString(key, new Gson().toJson(counts)).apply();
    }
}
