/*
 * Acts on the text menu's choice for the host's selected item: choice 2 removes it through the
 * item editor, and choice 1, only for a TextCollageItem, starts AddTextItemActivity with that
 * item's content, font and colour as extras.
 */
package app.collage.editor.listeners;

import android.content.Intent;

import com.developer.kok.collagemaker.ui.AddTextItemActivity;

import app.collage.model.items.TextCollageItem;
import app.collage.model.items.TextItemData;
import app.collage.dialogs.ChoiceDialog;

public class TextMenuListener implements ChoiceDialog.ChoiceDialogListener {

    public final EditorActivity host;

    public TextMenuListener(EditorActivity editorActivity) {
        this.host = editorActivity;
    }

    @Override
    public void onItemClick(ChoiceDialog dialog, int position, int choice) {
        // The dialog closes before any action runs.
        host.textDialog.dialog.dismiss();
        // Any other choice, and choice 1 on an item that is not a TextCollageItem, only closes the
        // dialog.
        if (choice == 2) {
            // delete
            host.itemEditor.remove(host.selectedItem);
        } else if (choice == 1) {
            // edit
            if (host.selectedItem instanceof TextCollageItem) {
                TextItemData data = ((TextCollageItem) host.selectedItem).textData;

                // The font extra is a path or null, the form FontUtils.loadTypeface accepts, with
                // null meaning the default typeface.
                Intent intent = new Intent(host, AddTextItemActivity.class);
                intent.putExtra("content", data.content);
                intent.putExtra("font", data.font);
                intent.putExtra("color", data.color);
                // The edited text comes back under TEXT_REQUEST.
                host.startActivityForResult(intent, EditorActivity.TEXT_REQUEST);
            }
        }
    }
}
