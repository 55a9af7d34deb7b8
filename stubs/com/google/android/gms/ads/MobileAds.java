// Stand-in for the Google Mobile Ads SDK (not served by any registry, and no ad server is
// reachable): initialisation answers at once on the main looper. Every load in this stand-in
// fails with "no ad server" unless a test sets testAdsLoad, which makes loads succeed and makes
// an interstitial report itself closed as soon as it is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Test switch: only tests set it. */
    public static boolean testAdsLoad = false;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static LoadAdError noServer() {
        return new LoadAdError("No ad server is reachable (stand-in ads SDK)");
    }
}
