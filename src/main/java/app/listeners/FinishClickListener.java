/*
 * Closes the given ImagesMirrorActivity by calling finish() whenever the view it is set on is
 * clicked.
 */
package app.listeners;

import android.view.View;

import com.developer.kok.collagemaker.activities.ImagesMirrorActivity;

public final class FinishClickListener implements View.OnClickListener {
  public final ImagesMirrorActivity activity;

  public FinishClickListener(ImagesMirrorActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
  }
}
