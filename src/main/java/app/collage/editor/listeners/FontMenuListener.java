package app.collage.editor.listeners;

import android.content.Intent;

import com.developer.kok.collagemaker.ui.AddTextItemActivity;

import app.collage.model.items.TextCollageItem;
import app.collage.model.items.TextItemData;
import app.collage.dialogs.ChoiceDialog;
import app.collage.dialogs.ChoiceItem;

public class FontMenuListener implements ChoiceDialog.ChoiceDialogListener {

    public final EditorActivity host;

    public FontMenuListener(EditorActivity editorActivity) {
        this.host = editorActivity;
    }

    @Override
    public void onItemClick(ChoiceDialog dialog, int dp, int i) {
        // dp picks the entry; the dialog closes before any action runs.
        ChoiceItem item = host.fontDialog.items.get(dp);
        host.fontDialog.dialog.dismiss();
        // Choice 2 removes the selected item and 1 opens the text editor; any other value only
        // closes the dialog.
        if (i == 2) {
            // delete
            host.itemEditor.remove(host.selectedItem);
        } else if (i == 1) {
            // edit
            if (host.selectedItem instanceof TextCollageItem) {
                // Only text items get here, and textData must be a TextItemData or the cast fails.
                TextItemData data = (TextItemData) ((TextCollageItem) host.selectedItem).textData;
                String content = data.content;
                String font = data.font;
                int color = data.color;

                Intent intent = new Intent(host, AddTextItemActivity.class);
                intent.putExtra("content", content);
                intent.putExtra("font", font);
                intent.putExtra("color", color);
                // The edited text comes back under 9920.
                host.startActivityForResult(intent, 9920);
            }
        }
    }
}
