/*
 * Handles a pick in the owning fragment's choiceDialog: that dialog is always dismissed first,
 * then choice 3 deletes the item, choice 1 opens the selected item's path and closes itemDialog,
 * and other choices do nothing more.
 */
package app.gallery.picker;

import app.collage.dialogs.ChoiceDialog;
import app.collage.dialogs.ChoiceItem;

public class ItemChoiceListener implements ChoiceDialog.ChoiceDialogListener {

    public final PhotoCollageFragment owner;

    public ItemChoiceListener(PhotoCollageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(ChoiceDialog dialog, int position, int choice) {
        ChoiceItem item = this.owner.choiceDialog.items.get(position);
        this.owner.choiceDialog.dialog.dismiss();
        if (choice == 3) {
            this.owner.deleteItem();

        } else if (choice == 1) {
            this.owner.openItem(this.owner.selectedItem.path);
            this.owner.itemDialog.dismiss();
        }
    }
}
