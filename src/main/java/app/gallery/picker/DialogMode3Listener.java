/*
 * Dialog button handler that sets the owning fragment's mode to 3, calls startMode3, and only then
 * dismisses the dialog, in that order.
 */
package app.gallery.picker;

import android.app.Dialog;
import android.view.View;

public class DialogMode3Listener implements View.OnClickListener {

    public final PhotoCollageFragment owner;
    public final Dialog dialog;

    public DialogMode3Listener(PhotoCollageFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.mode = 3;
        this.owner.startMode3();
        this.dialog.dismiss();
    }
}
