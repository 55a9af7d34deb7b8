/*
 * Gives ChoiceDialog a dismiss callback whose onDismiss takes no action.
 */
package app.collage.editor.listeners;

import app.collage.dialogs.ChoiceDialog;

public class DismissListener implements ChoiceDialog.OnDismissListener {

    public DismissListener(EditorActivity editorActivity) {
    }

    @Override
    public void onDismiss() {

    }
}
