package kit.common.transform

import android.graphics.Matrix
import android.view.MotionEvent
import kotlin.math.hypot

/**
 * Pan and pinch-zoom of one image: a touch moves the display matrix, and the output matrix the
 * same way at `scale` times the distance, so the saved picture matches the screen.
 */
class ImageTransformer {
    var scale = 1f
    var initialized = false
    var touchEnabled = true
    private var display: Matrix? = null
    private var output: Matrix? = null
    private var lastX = 0f
    private var lastY = 0f
    private var lastDistance = 0f

    fun setMatrices(display: Matrix, output: Matrix) {
        this.display = display
        this.output = output
    }

    /** Returns true when the matrices moved, so the view redraws. */
    fun onTouch(event: MotionEvent): Boolean {
        val display = display ?: return false
        val output = output ?: return false
        if (!initialized || !touchEnabled) return false
        // A lifting finger no longer counts, so the centre does not jump on the next move.
        val lifted = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) event.actionIndex else -1
        val pointers = (0 until event.pointerCount).filter { it != lifted }
        val x = pointers.map { event.getX(it) }.average().toFloat()
        val y = pointers.map { event.getY(it) }.average().toFloat()
        val distance = if (pointers.size > 1) {
            hypot(event.getX(pointers[0]) - event.getX(pointers[1]), event.getY(pointers[0]) - event.getY(pointers[1]))
        } else 0f
        var moved = false
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            display.postTranslate(x - lastX, y - lastY)
            output.postTranslate((x - lastX) * scale, (y - lastY) * scale)
            if (distance > 10f && lastDistance > 10f) {
                val factor = distance / lastDistance
                display.postScale(factor, factor, x, y)
                output.postScale(factor, factor, x * scale, y * scale)
            }
            moved = true
        }
        lastX = x
        lastY = y
        lastDistance = distance
        return moved
    }
}
