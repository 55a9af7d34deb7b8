/*
 * Closes the template screen by finishing OneTemplateActivity on click, returning to whatever
 * started it without setting a result.
 */
package app.collage.template.listeners;

import android.view.View;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

public final class FinishActivityListener implements View.OnClickListener {

    public FinishActivityListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    public final OneTemplateActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
