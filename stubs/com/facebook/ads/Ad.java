/* Stand-in for Facebook Audience Network (not served by any registry): no ad is ever had. */
package com.facebook.ads;

public interface Ad {
}
