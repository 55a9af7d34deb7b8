/*
 * Links the interstitial show callbacks to the editor's save step for one EditorActivity.
 */
package app.collage.editor.listeners;

import app.collage.listener.InterstitialShowListener;

public class InterstitialCloseListener implements InterstitialShowListener {

    public final EditorActivity host;

    /**
     * The host is fixed at construction, so each listener instance serves only the EditorActivity
     * it was created with.
     */
    public InterstitialCloseListener(EditorActivity activity) {
        this.host = activity;
    }

    @Override
    public void onPick() {
    }

    @Override
    public void onAdClosed() {
        // Only onAdClosed acts; it passes the host to the static EditorActivity.saveCollage.
        EditorActivity.saveCollage(this.host);
    }

    @Override
    public void onSwap() {
    }

    @Override
    public void onDone() {
    }
}
