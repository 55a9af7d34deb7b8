/*
 * Click handler that only dismisses its dialog, whichever view was clicked, and notifies nothing.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

public class DismissOnlyAltClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissOnlyAltClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
