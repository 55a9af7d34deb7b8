package app.collage.editor.core.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.collage.listener.BannerAdListener;

/**
 * Loads a banner ad into a container. The result goes to a {@link BannerAdListener}: onAdLoaded when the
 * banner loaded, onAdFailedToLoad(error) when it failed, in which case the container is hidden.
 */
public class BannerAdLoader {

    private final Activity activity;

    public BannerAdLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Offline no request is made and the failure is reported on the main looper. The two flags
     * are passed by every caller as true, false and change nothing.
     */
    public void loadBanner(LinearLayout layout, String adUnitId, boolean flag1, boolean flag2,
                           boolean online, BannerAdListener listener) {
        if (!online) {
            new Handler(Looper.getMainLooper()).post(() -> failed(layout, listener, "No network connection"));
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                failed(layout, listener, loadAdError.getMessage());
            }
        });
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    private static void failed(LinearLayout layout, BannerAdListener listener, String error) {
        layout.removeAllViews();
        layout.setVisibility(View.GONE);
        if (listener != null) {
            listener.onAdFailedToLoad(error);
        }
    }
}
