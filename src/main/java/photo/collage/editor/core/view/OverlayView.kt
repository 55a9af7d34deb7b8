package photo.collage.editor.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View

/**
 * The layer above the collage holding stickers and texts. Each item is a bitmap that can be
 * dragged; createBitmap draws them all at a scale for the saved picture.
 */
class OverlayView(context: Context) : View(context) {
    private val items = ArrayList<Pair<Bitmap, Matrix>>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private var dragged: Matrix? = null
    private var lastX = 0f
    private var lastY = 0f

    /** Adds a sticker in the middle of the layer, at most half its width. */
    fun addImage(bitmap: Bitmap) {
        val matrix = Matrix()
        val scale = if (width > 0) minOf(1f, width / 2f / bitmap.width) else 1f
        matrix.postScale(scale, scale)
        matrix.postTranslate((width - bitmap.width * scale) / 2, (height - bitmap.height * scale) / 2)
        items.add(Pair(bitmap, matrix))
        invalidate()
    }

    fun addText(text: String, color: Int, typeface: Typeface) {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = color
        textPaint.typeface = typeface
        textPaint.textSize = 24 * resources.displayMetrics.density
        val bitmap = Bitmap.createBitmap(
            textPaint.measureText(text).toInt() + 2,
            (textPaint.fontSpacing + 0.5f).toInt(),
            Bitmap.Config.ARGB_8888
        )
        Canvas(bitmap).drawText(text, 1f, -textPaint.ascent(), textPaint)
        addImage(bitmap)
    }

    override fun onDraw(canvas: Canvas) {
        for ((bitmap, matrix) in items) canvas.drawBitmap(bitmap, matrix, paint)
    }

    fun createBitmap(scale: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(
            (width * scale).toInt().coerceAtLeast(1),
            (height * scale).toInt().coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.scale(scale, scale)
        onDraw(canvas)
        return bitmap
    }

    /** Only a touch on an item is taken; others reach the collage cells below. */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> dragged = items.lastOrNull { (bitmap, matrix) ->
                val bounds = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                matrix.mapRect(bounds)
                bounds.contains(event.x, event.y)
            }?.second
            MotionEvent.ACTION_MOVE -> dragged?.postTranslate(event.x - lastX, event.y - lastY)
        }
        lastX = event.x
        lastY = event.y
        invalidate()
        return dragged != null
    }
}
