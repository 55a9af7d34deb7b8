/*
 * Dialog button handler that sets the owning fragment's mode to 2, calls startMode2, and only then
 * dismisses the dialog, in that order.
 */
package app.gallery.picker;

import android.app.Dialog;
import android.view.View;

public class DialogMode2Listener implements View.OnClickListener {

    public final PhotoCollageFragment owner;
    public final Dialog dialog;

    public DialogMode2Listener(PhotoCollageFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.mode = 2;
        this.owner.startMode2();
        this.dialog.dismiss();
    }
}
