/* Stand-in for Facebook Audience Network (not served by any registry): no ad is ever had. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
