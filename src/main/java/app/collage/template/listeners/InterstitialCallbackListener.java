package app.collage.template.listeners;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

import app.collage.listener.EditListener;

public final class InterstitialCallbackListener implements EditListener {

    @Override
    public void onPick() {
    }

    @Override
    public void onDrop() {
        // Only onDrop acts. It repeats the save steps InterstitialAdClickListener runs when no ad
        // is loaded, so keep both matched.
        activity.stickerViewTxt.setLocked(true);
        activity.stickerView1.setLocked(true);
        activity.saveAndShare();
    }

    @Override
    public void onSwap() {
    }

    @Override
    public void onDone() {
    }

    public final OneTemplateActivity activity;

    public InterstitialCallbackListener(OneTemplateActivity activity) {
        this.activity = activity;
    }
}
