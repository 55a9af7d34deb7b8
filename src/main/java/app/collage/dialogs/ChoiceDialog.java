/*
 * Wraps an AlertDialog that lists ChoiceItem titles. The titles are copied into an array in the
 * same order as items, so a tapped position indexes both. A tap calls the listener with this
 * wrapper, the position and that entry's id. Any dismissal of the underlying dialog is forwarded
 * to dismissListener.
 */
package app.collage.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * A list of choices in a dialog. A tap reports the entry's position and its id; the listener
 * closes the dialog.
 */
public class ChoiceDialog {

    public interface ChoiceDialogListener {
        void onItemClick(ChoiceDialog dialog, int position, int choice);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public final List<ChoiceItem> items;
    public final AlertDialog dialog;
    public OnDismissListener dismissListener;

    public ChoiceDialog(Context context, String title, List<ChoiceItem> items, ChoiceDialogListener listener) {
        this.items = items;
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(titles, (d, which) -> listener.onItemClick(this, which, this.items.get(which).id))
                .create();
        // dismissListener is read when the dismissal happens, so a listener set after construction
        // is still called; when it is null, nothing runs.
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
