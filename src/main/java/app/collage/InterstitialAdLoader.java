package app.collage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.collage.listener.InterstitialShowListener;
import app.collage.listener.InterstitialLoadListener;

/**
 * Loads one interstitial ad and shows it. The load result goes to a {@link InterstitialLoadListener}
 * (onAdLoaded = loaded, onAdFailedToLoad(error) = failed); the show result goes to an {@link InterstitialShowListener}
 * whose onAdClosed means the ad is gone and the flow goes on.
 */
public class InterstitialAdLoader {

    private final Activity activity;
    private InterstitialAd interstitialAd;

    public InterstitialAdLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requests an ad when online; offline the failure is reported on the main looper, like a
     * failed load. The two flags are passed by every caller as true, false and change nothing.
     */
    public void loadInterstitial(String adUnitId, boolean flag1, boolean flag2, boolean online,
                                 InterstitialLoadListener listener) {
        if (!online) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onAdFailedToLoad("No network connection");
                }
            });
            return;
        }
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        if (listener != null) {
                            listener.onAdFailedToLoad(loadAdError.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows the loaded ad once; onAdClosed follows when it is closed or fails to show, or at once when
     * none is loaded.
     */
    public void showInterstitial(String adUnitId, InterstitialShowListener listener) {
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        if (ad == null) {
            if (listener != null) {
                listener.onAdClosed();
            }
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        ad.show(activity);
    }
}
