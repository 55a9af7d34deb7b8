/*
 * Draws a white rectangle at the bounds given to setDrawableBounds, with a grey shadow whose blur
 * radius setShadowSize sets. Each setter repaints the view.
 */
package com.developer.kok.collagemaker.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * Preview of the collage shadow option: a shadow of the chosen size around the given bounds.
 */
class OptionShadowView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val bounds = Rect()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    init {
        // Uses software rendering because hardware-accelerated canvases on older Android versions
        // skip setShadowLayer for anything but text.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setDrawableBounds(rect: Rect) {
        bounds.set(rect)
        invalidate()
    }

    fun setShadowSize(size: Int) {
        paint.setShadowLayer(size.toFloat(), 0f, 0f, Color.GRAY)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(bounds, paint)
    }
}
