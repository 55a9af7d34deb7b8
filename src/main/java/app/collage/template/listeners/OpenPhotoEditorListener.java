/*
 * Sends the template's first picked image to ImageProcessingActivity for editing. Without a chosen
 * photo it only shows a toast. Otherwise it refreshes templateRequestCode from the preferences
 * helper and, only when that code is 1, stores a file Uri for the first entry of imagePaths on the
 * activity and starts the editor for a result under galleryRequestCode.
 */
package app.collage.template.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

import dauroi.photoeditor.ui.activity.ImageProcessingActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class OpenPhotoEditorListener implements View.OnClickListener {

    public final OneTemplateActivity activity;

    public OpenPhotoEditorListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.imageChanged) {
            Toast.makeText(activity.getApplicationContext(), "Please Select Photo", Toast.LENGTH_LONG).show();

            return;
        }
        if (activity.utilSharePref != null) {
            activity.templateRequestCode = activity.utilSharePref.getRequestCode();
            // Any request code other than 1 ends the click with no action.
            if (activity.templateRequestCode == 1) {
                // imagePaths must hold at least one entry here, or get(0) throws.
                activity.imageUri = Uri.fromFile(new File(activity.imagePaths.get(0)));
                Intent intent = new Intent(activity, ImageProcessingActivity.class);
                intent.putExtra("imageUri", activity.imageUri);
                activity.startActivityForResult(intent, activity.galleryRequestCode);
            }
            return;
        }
        // Reached only when utilSharePref is null.
        Intrinsics.throwUninitializedPropertyAccessException("utilSharePref");
    }
}
