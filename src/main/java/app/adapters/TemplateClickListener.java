/*
 * Handles a tap on a template grid cell by reading the template's name, category, id and image
 * count at the captured position. For single-image templates, it reaches the owning
 * TemplateTypesFragment through the adapter's listener, cast to the picker's
 * TemplateClickListener. It then builds an intent on that fragment and starts OneTemplateActivity.
 * Templates with any other image count only log the tap.
 */
package app.adapters;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

import app.callbacks.TemplateItemClickListener;
import app.gallery.picker.TemplateTypesFragment;

public class TemplateClickListener implements View.OnClickListener {
    public final TemplateGridAdapter adapter;
    public final int position;

    public TemplateClickListener(TemplateGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TemplateItemClickListener listener = adapter.listener;
        if (listener != null) {
            String name = adapter.templates.get(position).name;
            String category = adapter.templates.get(this.position).category;
            String templateId = adapter.templates.get(this.position).templateId;
            int imageCount = adapter.templates.get(this.position).imageCount;
            app.gallery.picker.TemplateClickListener handler = (app.gallery.picker.TemplateClickListener) listener;
            if (imageCount == 1) {
                // The intent is stored on the fragment and then started from it, so the fragment
                // keeps the last intent it launched.
                handler.loadTask.fragment.intent = new Intent(handler.loadTask.fragment.getContext(), OneTemplateActivity.class);
                // The extras carry a caller tag, the template id within its category, and the
                // category, under these keys.
                handler.loadTask.fragment.intent.putExtra("Data", "fromMain");
                handler.loadTask.fragment.intent.putExtra("TemplateIdInCategory", templateId);
                handler.loadTask.fragment.intent.putExtra("TemplateCategory", category);
                TemplateTypesFragment fragment = handler.loadTask.fragment;
                fragment.startActivity(fragment.intent);
                Log.i("gridClicked",
                        "Inside Position : " + position + " : template Name : " + name + " : numPicTemplate : "
                        + imageCount + " : templateIdCat: " + templateId);
            }
            // Logged for every tap while a listener is set, after the single-image branch when
            // that branch runs.
            Log.i("gridClicked",
                    "Position : " + position + " : template Name : " + name + " : numPicTemplate : " + imageCount
                    + " : templateIdCat: " + templateId);
        }
    }
}
