/*
 * Draws one background bitmap through imageMatrix and keeps scaleMatrix for the output size. setup
 * records the bitmap, view size and scale and rebuilds both matrices. setImagePath decodes a new
 * file and reruns setup with the stored size and scale, so it places the picture correctly only
 * after setup has run once with real sizes. release recycles the bitmap, and onDraw then draws
 * nothing.
 */
package app.collage.editor.core.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import app.collage.editor.core.view.CollageClickListener;
import app.ui.callbacks.AppPaths;
import app.ui.callbacks.BitmapDecoder;

/**
 * The picture behind a masked template, covering the whole collage. imageMatrix fits it to the
 * view, scaleMatrix to the view times outputScale, for the saved picture.
 */
public class BackgroundImageView extends View {

    public Bitmap image;
    public final Matrix imageMatrix = new Matrix();
    public final Matrix scaleMatrix = new Matrix();
    private int viewWidth;
    private int viewHeight;
    private float outputScale = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BackgroundImageView(Context context) {
        super(context);
    }

    public void setOnImageClickListener(CollageClickListener listener) {
        setOnClickListener(listener);
    }

    public void setup(Bitmap bitmap, int width, int height, float scale) {
        image = bitmap;
        viewWidth = width;
        viewHeight = height;
        outputScale = scale;
        // With a null bitmap the matrices keep their old values and the redraw shows nothing.
        if (bitmap != null) {
            imageMatrix.set(AppPaths.createImageMatrix(width, height, bitmap.getWidth(), bitmap.getHeight()));
            // For a 400 by 300 view and scale 2.5, this matrix targets a 1000 by 750 box for the
            // same bitmap.
            scaleMatrix.set(AppPaths.createImageMatrix(width * scale, height * scale, bitmap.getWidth(), bitmap.getHeight()));
        }
        invalidate();
    }

    public void setImagePath(String path) {
        setup(BitmapDecoder.decodeSampledFile(path), viewWidth, viewHeight, outputScale);
    }

    public void release() {
        if (image != null) image.recycle();
        image = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null && !image.isRecycled()) canvas.drawBitmap(image, imageMatrix, paint);
    }
}
