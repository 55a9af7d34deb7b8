package app.collage.editor.core.view;

import android.view.View;

import app.collage.editor.core.ui.widget.BackgroundImageView;

/** A tap on the background asks the collage's screen to offer a new background picture. */
public class CollageClickListener implements View.OnClickListener {

    public final CollageView collageView;

    public CollageClickListener(CollageView collageView) {
        this.collageView = collageView;
    }

    @Override
    public void onClick(View view) {
        if (collageView.quickActionListener != null) {
            collageView.quickActionListener.showPickerForImage((BackgroundImageView) view);
        }
    }
}
