/*
 * Acts on the saving screen's pendingAction when the interstitial closes. A value of 1 finishes
 * the screen and opens the saved-image gallery, and 2 only finishes it. Any other value leaves the
 * screen open, and the other callbacks do nothing.
 */
package app.listeners;

import android.content.Intent;

import app.collage.listener.InterstitialShowListener;

import com.developer.kok.collagemaker.activities.SavedImageGalleryActivity;
import com.developer.kok.collagemaker.activities.SavingAndSharingActivity;

public class SavingActivityListener implements InterstitialShowListener {
    public final SavingAndSharingActivity activity;

    public SavingActivityListener(SavingAndSharingActivity savingActivity) {
        this.activity = savingActivity;
    }

    @Override
    public void onPick() {

    }

    @Override
    public void onAdClosed() {
        if (activity.pendingAction == 1) {
            activity.finish();
            Intent intent = new Intent(activity, SavedImageGalleryActivity.class);
            activity.startActivity(intent);

        } else if (activity.pendingAction == 2) {
            activity.finish();
        }
    }

    @Override
    public void onSwap() {

    }

    @Override
    public void onDone() {

    }
}
