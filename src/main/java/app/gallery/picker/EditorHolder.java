package app.gallery.picker;

import app.ui.callbacks.EmptyCallback;

/**
 * Holds an EditorActivity as an EmptyCallback, which declares no methods.
 */
public class EditorHolder implements EmptyCallback {

    public final EditorActivity owner;

    public EditorHolder(EditorActivity owner) {
        this.owner = owner;
    }
}
