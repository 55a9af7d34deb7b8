/*
 * Click callback set on a TemplateGridAdapter, holding a reference to the template-loading task
 * that built it.
 */
package app.gallery.picker;

import app.callbacks.TemplateItemClickListener;

public class TemplateClickListener implements TemplateItemClickListener {
    public final TemplateTypesFragment.LoadTemplatesTask loadTask;

    public TemplateClickListener(TemplateTypesFragment.LoadTemplatesTask loadTemplatesTask) {
        this.loadTask = loadTemplatesTask;
    }
}
