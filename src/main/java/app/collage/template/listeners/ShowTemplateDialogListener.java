/*
 * Shows the camera/edit dialog and records templatePos as 1 through the activity's SharePrefUtil
 * editor.
 */
package app.collage.template.listeners;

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
    public final void onClick(View view) {
        // The dialog is shown before the helper check, so it appears even when the click then
        // throws.
        activity.cameraEditDialog.show();
        SharePrefUtil sharePrefUtil = activity.utilSharePref;
        if (sharePrefUtil == null) {
            // This call always throws, so the put and commit below run only with a non-null
            // helper.
            Intrinsics.throwUninitializedPropertyAccessException("utilSharePref");
        }
        sharePrefUtil.editor.putInt("templatePos", 1);
        sharePrefUtil.editor.commit();
    }
}
