package app.listeners;

import android.view.View;

import com.developer.kok.collagemaker.activities.SplashScreen;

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
        // startButtonLayout must be assigned before this runs, or it throws NullPointerException.
        // Its only effect is making the block visible.
        activity.startButtonLayout.setVisibility(View.VISIBLE);
    }
}
