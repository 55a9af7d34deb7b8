package app.collage.editor.listeners;

import android.app.Activity;
import android.content.Intent;

import com.developer.kok.collagemaker.ui.AddTextItemActivity;

import app.collage.listener.InterstitialShowListener;

public class AddTextResultListener implements InterstitialShowListener {

    public final AddTextItemActivity activity;

    public AddTextResultListener(AddTextItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The content, color and font keys match the extras TextMenuListener sends when editing
        // text.
        Intent intent = new Intent();
        intent.putExtra("content", activity.enteredText);
        intent.putExtra("color", activity.textColor);
        intent.putExtra("font", activity.fontName);
        // Only onAdClosed returns RESULT_OK and closes; the other callbacks do nothing.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onPick() {
    }

    @Override
    public void onSwap() {
    }

    @Override
    public void onDone() {
    }
}
