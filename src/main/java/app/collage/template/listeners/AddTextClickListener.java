/*
 * Opens AddTextItemActivity for a result under the template activity's textRequestCode. The reply
 * comes back to OneTemplateActivity keyed by that code, carrying the content, color and font
 * extras that are set when the add-text screen closes.
 */
package app.collage.template.listeners;

import android.content.Intent;
import android.view.View;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;
import com.developer.kok.collagemaker.ui.AddTextItemActivity;

public final class AddTextClickListener implements View.OnClickListener {

    public final OneTemplateActivity activity;

    public AddTextClickListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, AddTextItemActivity.class);
        activity.startActivityForResult(intent, activity.textRequestCode);
    }
}
