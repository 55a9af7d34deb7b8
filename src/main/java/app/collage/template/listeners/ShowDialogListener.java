/*
 * Shows the camera/edit dialog on click; the null check makes a click before the dialog exists do
 * nothing instead of throwing.
 */
package app.collage.template.listeners;

import android.view.View;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

public final class ShowDialogListener implements View.OnClickListener {

    public final OneTemplateActivity activity;

    public ShowDialogListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.cameraEditDialog != null) {
            activity.cameraEditDialog.show();
        }
    }
}
