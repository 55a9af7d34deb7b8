package app.collage.editor.listeners;

import app.collage.listener.SelectionListener;

/**
 * An error clears adLoaded, and onReset sets it again.
 */
public class AdLoadedListener implements SelectionListener {

    public final EditorActivity host;

    public AdLoadedListener(EditorActivity edittor) {
        this.host = edittor;
    }

    @Override
    public void onChange(String error) {
        host.adLoaded = false;
    }

    @Override
    public void onReset() {
        host.adLoaded = true;
    }
}
