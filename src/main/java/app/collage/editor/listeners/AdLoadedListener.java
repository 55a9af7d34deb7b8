/*
 * Records on the EditorActivity whether an interstitial ad is ready to show, by writing the host's
 * adLoaded flag from the two load callbacks, so the latest callback decides.
 */
package app.collage.editor.listeners;

import app.collage.listener.InterstitialLoadListener;

/**
 * An error clears adLoaded, and onAdLoaded sets it again.
 */
public class AdLoadedListener implements InterstitialLoadListener {

    public final EditorActivity host;

    public AdLoadedListener(EditorActivity activity) {
        this.host = activity;
    }

    @Override
    public void onAdFailedToLoad(String error) {
        host.adLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        host.adLoaded = true;
    }
}
