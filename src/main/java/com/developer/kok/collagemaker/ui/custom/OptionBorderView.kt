package com.developer.kok.collagemaker.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Preview of the collage border option: a frame as thick as the chosen border size.
 */
class OptionBorderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.DKGRAY }

    fun setBorderSize(size: Float) {
        paint.strokeWidth = size
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val half = paint.strokeWidth / 2
        canvas.drawRect(half, half, width - half, height - half, paint)
    }
}
