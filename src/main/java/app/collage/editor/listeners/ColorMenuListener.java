package app.collage.editor.listeners;

import app.collage.dialogs.ChoiceDialog;
import app.collage.dialogs.ChoiceItem;

public class ColorMenuListener implements ChoiceDialog.ChoiceDialogListener {

    public final EditorActivity host;

    public ColorMenuListener(EditorActivity activity) {
        this.host = activity;
    }

    @Override
    public void onItemClick(ChoiceDialog dialog, int dp, int i) {
        ChoiceItem item = host.colorDialog.items.get(dp);
        host.colorDialog.dialog.dismiss();
        // Only choice 2 (delete) acts; any other choice just closes the dialog.
        if (i == 2) {
            // delete
            host.itemEditor.remove(host.selectedItem);
        }
    }
}
