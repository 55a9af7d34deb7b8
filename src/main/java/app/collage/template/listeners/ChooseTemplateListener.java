/*
 * Switches to the template picker: it closes the camera/edit dialog, refreshes templateRequestCode
 * from the shared-preferences helper, and starts SelectingCollageTemplateActivity for a result
 * with Data set to template_maker.
 */
package app.collage.template.listeners;

import android.content.Intent;
import android.view.View;

import com.developer.kok.collagemaker.activities.SelectingCollageTemplateActivity;
import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ChooseTemplateListener implements View.OnClickListener {

    public final OneTemplateActivity activity;

    public ChooseTemplateListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // cameraEditDialog must already exist, or this click throws before any navigation.
        activity.cameraEditDialog.dismiss();
        if (activity.utilSharePref != null) {
            // The request code is read from preferences on each click and stored on the activity,
            // so the returning result is matched against the current value.
            activity.templateRequestCode = activity.utilSharePref.getRequestCode();
            Intent intent = new Intent(activity, SelectingCollageTemplateActivity.class);
            intent.putExtra("Data", "template_maker");
            activity.startActivityForResult(intent, activity.templateRequestCode);

            return;
        }
        // Reached only when utilSharePref is null.
        Intrinsics.throwUninitializedPropertyAccessException("utilSharePref");
    }
}
