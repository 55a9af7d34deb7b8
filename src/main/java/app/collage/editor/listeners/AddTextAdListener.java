package app.collage.editor.listeners;

import com.developer.kok.collagemaker.ui.AddTextItemActivity;

import app.collage.listener.SelectionListener;

/**
 * An error clears showAdOnSave, and a reset sets it again.
 */
public class AddTextAdListener implements SelectionListener {

    public final AddTextItemActivity activity;

    public AddTextAdListener(AddTextItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(String error) {
        activity.showAdOnSave = false;
    }

    @Override
    public void onReset() {
        activity.showAdOnSave = true;
    }
}
