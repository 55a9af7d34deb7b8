package app.collage.template.listeners;

import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity;

import app.collage.listener.InterstitialShowListener;

public final class InterstitialCallbackListener implements InterstitialShowListener {

    @Override
    public void onPick() {
    }

    @Override
    public void onAdClosed() {
        // Only onAdClosed acts. It repeats the save steps InterstitialAdClickListener runs when no ad
        // is loaded, so keep both matched.
        activity.stickerViewTxt.setLocked(true);
        activity.imageStickerView.setLocked(true);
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
