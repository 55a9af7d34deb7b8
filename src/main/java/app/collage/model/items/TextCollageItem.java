package app.collage.model.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.utils.FontUtils;

/**
 * A text on the free editor's canvas, drawn into the item's bitmap in its font and colour.
 */
public class TextCollageItem extends CollageItem {

    public static final float TEXT_SIZE = 64f;

    public TextItemData textData;

    public TextCollageItem(Context context, TextItemData textData) {
        super(null);
        setTextData(context, textData);
    }

    /**
     * Redraws the bitmap for the new text; the item keeps its place on the canvas.
     */
    public void setTextData(Context context, TextItemData textData) {
        this.textData = textData;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TEXT_SIZE);
        paint.setColor(textData.color);
        paint.setTypeface(FontUtils.loadTypeface(context, textData.font));
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(textData.content)));
        int height = Math.max(1, metrics.bottom - metrics.top);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(textData.content, 0, -metrics.top, paint);
    }
}
