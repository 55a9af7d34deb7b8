package app.collage.template.listeners;

import android.view.View;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FinishActivityListener implements View.OnClickListener {

    public FinishActivityListener(OneTemplateActivity activity) {
        this.activity = activity;
    }

    public final OneTemplateActivity activity;

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Closes the template screen without setting a result.
        activity.finish();
    }
}
