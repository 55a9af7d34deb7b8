package app.collage.model.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A picture on the free editor's canvas. The matrix places the bitmap on the canvas; placed is
 * set once the editor has given it its first place.
 */
public class CollageItem {

    public Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    public boolean placed;

    public CollageItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
