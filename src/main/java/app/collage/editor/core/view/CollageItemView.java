/*
 * Draws one template photo clipped by a mask bitmap. The photo is drawn into an offscreen layer
 * and the mask over it with DST_IN, so the photo stays only where the mask is opaque. The
 * constructor loads both bitmaps from the PhotoItem paths. The size, scaleFactor, mask matrices
 * and transformer are public fields for the code that lays the item out. Display matrices drive
 * onDraw, while the output pair describes the same placement at saved-picture size.
 */
package app.collage.editor.core.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.developer.kok.collagemaker.entity.PhotoItem;

import app.ui.callbacks.AppPaths;
import app.ui.callbacks.BitmapDecoder;
import kit.common.transform.ImageTransformer;
import photo.editor.AppUtils;

/**
 * One photo of a masked template, drawn through its mask. Dragging pans the photo and pinching
 * zooms it (transformer moves the display and output matrices together), a tap reports the item to
 * its listener, a long press starts dragging it onto another item. Without a photo the mask
 * itself shows, as a plain shape to tap.
 */
public class CollageItemView extends View {

    public interface OnImageClickListener {
        void onImageClick(CollageItemView view);
    }

    public final PhotoItem item;
    public Bitmap imageBitmap;
    public Bitmap maskBitmap;
    /** On-screen size; scaleFactor times it is the size in the saved picture. */
    public float itemWidth;
    public float itemHeight;
    public float scaleFactor = 1f;
    public final Matrix displayImageMatrix = new Matrix();
    public final Matrix outputImageMatrix = new Matrix();
    public final Matrix displayMaskMatrix = new Matrix();
    public final Matrix outputMaskMatrix = new Matrix();
    public ImageTransformer transformer;
    public RelativeLayout.LayoutParams originalLayoutParams;
    private OnImageClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestures;

    public CollageItemView(Context context, PhotoItem item) {
        super(context);
        this.item = item;
        maskBitmap = AppUtils.loadBitmap(context, item.maskPath);
        // An item without a path keeps imageBitmap null, so onDraw shows the mask alone.
        if (item.imagePath != null && !item.imagePath.isEmpty()) {
            imageBitmap = BitmapDecoder.decodeSampledFile(item.imagePath);
        }
        // DST_IN keeps the pixels already in the layer, the photo, scaled by the mask's alpha. The
        // mask's own colours never appear.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) listener.onImageClick(CollageItemView.this);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The view itself is the drag's local state, and CollageView's dragListener reads
                // it on drop to find the source item. The empty ClipData carries nothing.
                startDrag(ClipData.newPlainText("", ""), new DragShadowBuilder(CollageItemView.this), CollageItemView.this, 0);
            }
        });
    }

    public Bitmap getImage() {
        return imageBitmap;
    }

    public Bitmap getMaskImage() {
        return maskBitmap;
    }

    /**
     * The saved picture uses the output matrices, not the on-screen ones.
     */
    public Matrix getScaleMatrix() {
        return outputImageMatrix;
    }

    public Matrix getScaleMaskMatrix() {
        return outputMaskMatrix;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public void setOriginalLayoutParams(RelativeLayout.LayoutParams params) {
        originalLayoutParams = params;
    }

    /** Shows another picture (null or "" for none), fitted afresh to the item. */
    public void setImagePath(String path) {
        item.imagePath = path;
        imageBitmap = path == null || path.isEmpty() ? null : BitmapDecoder.decodeSampledFile(path);
        if (imageBitmap != null) {
            // Both fits come from itemWidth and itemHeight, so those must be set before a picture
            // is swapped in. Any pan or zoom made on the old picture is overwritten.
            displayImageMatrix.set(AppPaths.createImageMatrix(itemWidth, itemHeight, imageBitmap.getWidth(), imageBitmap.getHeight()));
            // For a 200 by 150 item with scaleFactor 3, the output fit targets a 600 by 450 box.
            outputImageMatrix.set(AppPaths.createImageMatrix(itemWidth * scaleFactor, itemHeight * scaleFactor, imageBitmap.getWidth(), imageBitmap.getHeight()));
        }
        invalidate();
    }

    public void release() {
        // After release, onDraw returns early because the mask is null, so the view draws nothing.
        if (imageBitmap != null) imageBitmap.recycle();
        if (maskBitmap != null) maskBitmap.recycle();
        imageBitmap = null;
        maskBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskBitmap == null) return;
        // Without a photo, the mask is drawn with the plain paint, so the empty slot shows its
        // shape.
        if (imageBitmap == null) {
            canvas.drawBitmap(maskBitmap, displayMaskMatrix, paint);
            return;
        }
        // saveLayer gives the blend its own transparent buffer. Without it, DST_IN would also
        // erase whatever the parent drew beneath this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawBitmap(imageBitmap, displayImageMatrix, paint);
        canvas.drawBitmap(maskBitmap, displayMaskMatrix, maskPaint);
        // restoreToCount composites the masked photo back onto the view's canvas.
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches both the gesture detector and transformer. Returning true keeps the
        // rest of each gesture coming to this view.
        gestures.onTouchEvent(event);
        // The view is redrawn only when transformer reports a change.
        if (transformer != null && transformer.onTouch(event)) invalidate();
        return true;
    }
}
