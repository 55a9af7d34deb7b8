package app.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.developer.kok.collagemaker.activities.SplashScreen;

import kotlin.jvm.internal.Intrinsics;

/**
 *
 * Обьявляем {@link Runnable} класс.
 * Показываем блок с кнопкой старта.
 */
public final class SplashLayoutShower implements Runnable {

    public final SplashScreen activity;

    public SplashLayoutShower(SplashScreen activity) {
        this.activity = activity;
    }
    /** Показываем блок с кнопкой старта. */
    @Override
    public final void run() {
        // startButtonLayout must be assigned before this runs, or checkNotNull throws. Its only
        // effect is making the block visible.
        LinearLayout layout = activity.startButtonLayout;
        Intrinsics.checkNotNull(layout);
        layout.setVisibility(View.VISIBLE);
    }
}
