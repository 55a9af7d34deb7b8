/*
 * When the dialog is cancelled, dismisses it and then calls onCancel on the DialogCallback, if one
 * was given.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final DialogCallback callback;

    public CancelDialogListener(DialogCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }
}
