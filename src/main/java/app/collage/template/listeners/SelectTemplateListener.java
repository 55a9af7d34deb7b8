/*
 * Opens SelectingCollageTemplateActivity in template_maker mode, asking for one image, with a
 * fixed request code of 234 instead of one of the activity's stored codes.
 */
package app.collage.template.listeners;

import android.content.Intent;
import android.view.View;

import com.developer.kok.collagemaker.activities.SelectingCollageTemplateActivity;
import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

public final class SelectTemplateListener implements View.OnClickListener {

    public final OneTemplateActivity activity;
    public SelectTemplateListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SelectingCollageTemplateActivity.class);
        intent.putExtra("Data", "template_maker");
        intent.putExtra("templateImageNum", 1);
        // The result handler has to check for 234 to recognize this reply.
        activity.startActivityForResult(intent, 234);
    }
}
