/*
 * Dialog button handler that sets the owning fragment's mode to 1, calls startMode1, and only then
 * dismisses the dialog, in that order.
 */
package app.gallery.picker;

import android.app.Dialog;
import android.view.View;

public class DialogMode1Listener implements View.OnClickListener {

    public final PhotoCollageFragment owner;
    public final Dialog dialog;

    public DialogMode1Listener(PhotoCollageFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.mode = 1;
        this.owner.startMode1();
        this.dialog.dismiss();
    }
}
