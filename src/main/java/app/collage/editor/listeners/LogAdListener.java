/*
 * Shared, stateless Mobile Ads initialization callback; INSTANCE can be passed wherever a
 * completion listener is needed, and the completion status is not read.
 */
package app.collage.editor.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class LogAdListener implements OnInitializationCompleteListener {

    public static final LogAdListener INSTANCE = new LogAdListener();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
