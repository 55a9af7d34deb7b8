package app.collage.template.listeners;

import android.app.Dialog;
import android.view.View;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

import app.collage.utils.SharePrefUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ShowTemplateDialogListener implements View.OnClickListener {

    public final OneTemplateActivity activity;

    public ShowTemplateDialogListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Dialog dialog = activity.cameraEditDialog;
        Intrinsics.checkNotNull(dialog);
        // If sharePrefUtil is missing, the dialog is already showing when the code below throws.
        dialog.show();
        SharePrefUtil sharePrefUtil = activity.utilSharePref;
        if (sharePrefUtil == null) {
            Intrinsics.throwUninitializedPropertyAccessException("utilSharePref");
            // Never reached, because the call above always throws.
            throw null;
        }
        // Every click resets templatePos to 1.
        sharePrefUtil.editor.putInt("templatePos", 1);
        sharePrefUtil.editor.commit();
    }
}
