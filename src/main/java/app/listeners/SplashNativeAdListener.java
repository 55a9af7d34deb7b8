package app.listeners;

import android.view.View;

import com.developer.kok.collagemaker.R;
import com.developer.kok.collagemaker.activities.SplashScreen;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Показывает загруженную нативную рекламу на экране заставки.
 */

public final class SplashNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final SplashScreen activity;

    public SplashNativeAdListener(SplashScreen activity) {
        this.activity = activity;
    }
    /** Прячем индикатор загрузки и показываем рекламу в {@link TemplateView}.
     *
     * @param nativeAd Загруженная реклама
     */
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // Default template styles, applied before the ad is bound.
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        TemplateView template = (TemplateView) activity.findViewById(R.id.my_template);
        // progressBar and progressLabel must be assigned by the time the ad arrives, or it throws
        // NullPointerException.
        activity.progressBar.setVisibility(View.GONE);
        activity.progressLabel.setVisibility(View.GONE);
        // The template takes the place of the loading indicator and text, which are hidden first.
        template.setVisibility(View.VISIBLE);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
}
