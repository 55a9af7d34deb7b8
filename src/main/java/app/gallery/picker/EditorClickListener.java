/*
 * Forwards every click on its view to the owning fragment's handleEditorClick, whichever view was
 * clicked.
 */
package app.gallery.picker;

import android.view.View;

public class EditorClickListener implements View.OnClickListener {

    public final PhotoCollageFragment owner;

    public EditorClickListener(PhotoCollageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.handleEditorClick();
    }
}
