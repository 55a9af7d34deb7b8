package app.collage.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture view of one collage cell (see CollageLayout).
 */
public class CollageImageView extends ImageView {

    public CollageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
