package app.gallery;

import androidx.appcompat.app.AppCompatActivity;

import com.developer.kok.collagemaker.model.TemplateItem;

import java.util.ArrayList;

import app.adapters.PreviewTemplateAdapter;

/**
 * A collage editor with a strip of templates: PreviewClickListener switches it to the tapped
 * template, carrying the placed photos over through selectedPhotoPaths.
 */
public abstract class CollageEditor extends AppCompatActivity implements PreviewTemplateAdapter.PreviewSelectListener {
    public TemplateItem selectedTemplate;
    public ArrayList<String> selectedPhotoPaths = new ArrayList<>();
    public PreviewTemplateAdapter templateAdapter;

    public abstract void applyTemplate(TemplateItem template);
}
