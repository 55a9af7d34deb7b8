package app.collage.editor.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.DragEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.developer.kok.collagemaker.entity.PhotoItem;

import java.util.ArrayList;
import java.util.List;

import app.collage.editor.core.ui.widget.BackgroundImageView;

/**
 * A masked template on screen: the background, one CollageItemView per masked photo, and the
 * frame on top. The activity sizes and fills it (TemplateDetailActivity.applyTemplate). Sizes are
 * view pixels; outputScale turns them into the saved picture's pixels.
 */
public class CollageView extends RelativeLayout implements CollageItemView.OnImageClickListener {

    /** What a tap on a photo or on the background asks the screen to do. */
    public interface QuickActionListener {
        void showPickerForItem(CollageItemView itemView);

        void showPickerForImage(BackgroundImageView imageView);
    }

    public final List<PhotoItem> templateItems;
    /** One slot per template item, in order; null where the item has no mask. */
    public final ArrayList<CollageItemView> itemViews = new ArrayList<>();
    public final Bitmap frameBitmap;
    public final int frameWidth;
    public final int frameHeight;
    public int viewWidth;
    public int viewHeight;
    public float itemScale = 1f;
    public float outputScale = 1f;
    public ProgressBar progressBar;
    public BackgroundImageView backgroundView;
    /** The background handed over from the previous template, shown instead of loading one. */
    public Bitmap currentBackground;
    QuickActionListener quickActionListener;

    /** Dropping one photo (long-pressed) on another swaps their pictures. */
    public final OnDragListener dragListener = new OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent event) {
            Object source = event.getLocalState();
            if (event.getAction() == DragEvent.ACTION_DROP && source instanceof CollageItemView && source != view) {
                CollageItemView from = (CollageItemView) source;
                CollageItemView to = (CollageItemView) view;
                String path = from.item.imagePath;
                from.setImagePath(to.item.imagePath);
                to.setImagePath(path);
            }
            return true;
        }
    };

    public CollageView(Context context, List<PhotoItem> items, Bitmap frame) {
        super(context);
        templateItems = items;
        frameBitmap = frame;
        frameWidth = frame.getWidth();
        frameHeight = frame.getHeight();
    }

    public Bitmap getBackgroundImage() {
        return backgroundView != null ? backgroundView.image : currentBackground;
    }

    public void setBackgroundImage(Bitmap bitmap) {
        currentBackground = bitmap;
    }

    public void setQuickActionClickListener(QuickActionListener listener) {
        quickActionListener = listener;
    }

    @Override
    public void onImageClick(CollageItemView view) {
        if (quickActionListener != null) quickActionListener.showPickerForItem(view);
    }

    /** Frees the pictures; the background survives unless releaseBackground, to go on to the next template. */
    public void releaseBitmaps(boolean releaseBackground) {
        removeAllViews();
        for (CollageItemView view : itemViews) {
            if (view != null) view.release();
        }
        frameBitmap.recycle();
        if (releaseBackground && backgroundView != null) backgroundView.release();
    }
}
