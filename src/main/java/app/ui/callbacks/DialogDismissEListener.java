/*
 * Click handler that dismisses its dialog and then, if a callback was given, reports onDone; the
 * dismiss happens even with a null callback.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

public class DialogDismissEListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogCallback callback;

    public DialogDismissEListener(Dialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (this.callback != null) {
            this.callback.onDone();
        }
    }
}
