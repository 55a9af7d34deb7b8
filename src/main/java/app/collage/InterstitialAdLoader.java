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

import app.collage.listener.EditListener;
import app.collage.listener.SelectionListener;

/**
 * Loads one interstitial ad and shows it. The load result goes to a {@link SelectionListener}
 * (onReset = loaded, onChange(error) = failed); the show result goes to an {@link EditListener}
 * whose onDrop means the ad is gone and the flow goes on.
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
                                 SelectionListener listener) {
        if (!online) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onChange("No network connection");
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
                            listener.onReset();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        if (listener != null) {
                            listener.onChange(loadAdError.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows the loaded ad once; onDrop follows when it is closed or fails to show, or at once when
     * none is loaded.
     */
    public void showInterstitial(String adUnitId, EditListener listener) {
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        if (ad == null) {
            if (listener != null) {
                listener.onDrop();
            }
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null) {
                    listener.onDrop();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (listener != null) {
                    listener.onDrop();
                }
            }
        });
        ad.show(activity);
    }
}
