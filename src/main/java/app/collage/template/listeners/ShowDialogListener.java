package app.collage.template.listeners;

import android.app.Dialog;
import android.view.View;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the activity's cameraEditDialog, but only once that dialog exists.
 */
public final class ShowDialogListener implements View.OnClickListener {

    public final OneTemplateActivity activity;

    public ShowDialogListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A click before the dialog is created does nothing. TakePhotoListener and
        // ChooseTemplateListener throw instead.
        if (activity.cameraEditDialog != null) {
            Dialog dialog = activity.cameraEditDialog;
            Intrinsics.checkNotNull(dialog);
            dialog.show();
        }
    }
}
