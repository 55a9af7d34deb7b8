package app.gallery.picker;

import app.ui.callbacks.EmptyCallback;

/**
 * Holds a PhotoCollageFragment as an EmptyCallback, which declares no methods.
 */
public class EditorHolder implements EmptyCallback {

    public final PhotoCollageFragment owner;

    public EditorHolder(PhotoCollageFragment owner) {
        this.owner = owner;
    }
}
