/*
 * Closes the host's photo dialog, then removes the host's selected item through its item editor
 * for choice 2; any other choice only closes the dialog.
 */
package app.collage.editor.listeners;

import app.collage.dialogs.ChoiceDialog;

public class PhotoMenuListener implements ChoiceDialog.ChoiceDialogListener {

    public final EditorActivity host;

    public PhotoMenuListener(EditorActivity activity) {
        this.host = activity;
    }

    @Override
    public void onItemClick(ChoiceDialog dialog, int position, int choice) {
        host.photoDialog.dialog.dismiss();
        if (choice == 2) {
            // delete
            host.itemEditor.remove(host.selectedItem);
        }
    }
}
