/* Stand-in for the Google Mobile Ads SDK (not served by any registry): no ad is ever had. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Reports a failed load to the listener set by then, on the main looper, as the SDK does. */
class NoFill {
    interface Target {
        AdListener listener();
    }

    static void report(final Target target) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = target.listener();
                if (listener != null) {
                    listener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ad config."));
                }
            }
        });
    }
}
