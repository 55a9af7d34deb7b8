/*
 * Implements MirrorAdapter.MirrorSelectListener for ImagesMirrorActivity, holding only the
 * activity reference and declaring no methods of its own.
 */
package app.listeners;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;

import app.adapters.MirrorAdapter;

public final class MirrorListener implements MirrorAdapter.MirrorSelectListener {
  public final ImagesMirrorActivity activity;

  public MirrorListener(ImagesMirrorActivity activity) {
    this.activity = activity;
  }
}
