package com.app.media.moneitizing;

/**
 * Settings the app hands the advert library once, when it starts.
 */
public class PromotionAdd {
    public static String packageName;
    public static String bannerAddID;
    public static String interstitialAddID;
    public static String facebookBanner;
    public static String facebookInterstitialAdd;
    public static String advertServerUrl;
}
