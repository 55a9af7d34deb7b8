/*
 * update() rebuilds the image matrix from zoom (1..5) and a pan offset: the drawable is fitted
 * inside the view, scaled by zoom, centred and shifted by the clamped pan. Pinches change zoom and
 * one-finger moves change pan, and both notify the listener. setZoom, a new drawable or a resize
 * update the matrix silently.
 */
package com.developer.kok.collagemaker.utils

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that fits its picture and lets the user zoom it with two fingers and pan it with
 * one. The listener hears of every change the user makes; setZoom copies another view's state.
 */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    interface OnTouchImageViewListener {
        fun onImageChanged()
    }

    private var listener: OnTouchImageViewListener? = null
    private var zoom = 1f
    private var panX = 0f
    private var panY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // For example, zoom 4 with a step factor of 1.5 gives 6, which is clamped to 5. A zoom
            // of 1 is the fitted size.
            zoom = (zoom * detector.scaleFactor).coerceIn(1f, 5f)
            update(true)
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setOnTouchImageViewListener(listener: OnTouchImageViewListener) {
        this.listener = listener
    }

    fun setZoom(other: TouchImageView) {
        zoom = other.zoom
        panX = other.panX
        panY = other.panY
        update(false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Only one-finger moves outside a pinch pan the image. The delta is measured from the
        // previous event's position.
        if (event.actionMasked == MotionEvent.ACTION_MOVE && event.pointerCount == 1 && !scaleDetector.isInProgress) {
            panX += event.x - lastX
            panY += event.y - lastY
            update(true)
        }
        // Kept on every event, DOWN included, so the first MOVE measures from where the finger
        // landed.
        lastX = event.x
        lastY = event.y
        return true
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        update(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        update(false)
    }

    private fun update(notify: Boolean) {
        val d = drawable ?: return
        // Skipped before layout or for drawables without a size; onSizeChanged or setImageDrawable
        // rebuilds the matrix later.
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val scale = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight) * zoom
        // Pan is limited to half the overflow on each axis, so no gap opens at an edge. A 1000 px
        // view showing the image 1500 px wide allows -250..250, and an image narrower than the
        // view gets 0.
        val extraX = maxOf(0f, (d.intrinsicWidth * scale - width) / 2)
        val extraY = maxOf(0f, (d.intrinsicHeight * scale - height) / 2)
        panX = panX.coerceIn(-extraX, extraX)
        panY = panY.coerceIn(-extraY, extraY)
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate((width - d.intrinsicWidth * scale) / 2 + panX, (height - d.intrinsicHeight * scale) / 2 + panY)
        imageMatrix = matrix
        if (notify) listener?.onImageChanged()
    }
}
