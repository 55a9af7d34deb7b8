/*
 * Switches the collage editor to the tapped template and carries over the photos already placed.
 * It first copies each filled slot of the current template into the editor's path list at the same
 * index. It then fills the empty slots of the new template from that list, moves the selected
 * flag, redraws the preview strip and applies the new template.
 */
package app.adapters;

import android.view.View;

import com.developer.kok.collagemaker.entity.PhotoItem;
import com.developer.kok.collagemaker.model.TemplateItem;

import app.gallery.CollageEditor;

public class PreviewClickListener implements View.OnClickListener {
    public final PreviewTemplateAdapter adapter;
    public final int position;

    public PreviewClickListener(PreviewTemplateAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PreviewTemplateAdapter.PreviewSelectListener listener = adapter.listener;
        if (listener != null) {
            TemplateItem template = adapter.items.get(position);
            CollageEditor editor = (CollageEditor) listener;
            // Cleared before the swap so that only the new template shows the selected mark.
            editor.selectedTemplate.selected = false;
            // Collect the photo paths of the current template
            for (int slotIndex = 0; slotIndex < editor.selectedTemplate.photoItemList.size(); slotIndex++) {
                PhotoItem slot = editor.selectedTemplate.photoItemList.get(slotIndex);
                String imagePath = slot.imagePath;
                if (imagePath != null && imagePath.length() > 0) {
                    // Slot i overwrites entry i when that entry exists and otherwise appends. For
                    // example, slots [empty, "b"] with an empty list produce ["b"], with "b" at
                    // index 0.
                    if (slotIndex < editor.selectedPhotoPaths.size()) {
                        editor.selectedPhotoPaths.set(slotIndex, slot.imagePath);
                    } else {
                        editor.selectedPhotoPaths.add(slot.imagePath);
                    }
                }
            }
            // Fill the empty slots of the new template with the collected paths
            int min = Math.min(editor.selectedPhotoPaths.size(), template.photoItemList.size());
            for (int i = 0; i < min; i++) {
                PhotoItem slot = template.photoItemList.get(i);
                String imagePath = slot.imagePath;
                if (imagePath == null || imagePath.length() < 1) {
                    slot.imagePath = editor.selectedPhotoPaths.get(i);
                }
            }
            editor.selectedTemplate = template;
            template.selected = true;
            // Refreshing the whole strip redraws both the old and the new selected marks.
            editor.templateAdapter.notifyDataSetChanged();
            editor.applyTemplate(template);
        }
    }
}
