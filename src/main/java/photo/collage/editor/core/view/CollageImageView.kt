package photo.collage.editor.core.view

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import app.ui.callbacks.AppPaths
import app.ui.callbacks.BitmapDecoder
import com.developer.kok.collagemaker.entity.PhotoItem
import kit.common.transform.ImageTransformer
import kotlin.math.abs

/**
 * One cell of the collage: the slot's photo drawn through imageMatrix, inset by `space` and with
 * rounded corners. A tap reports the cell to the CollageView, a drag pans or pinch-zooms the
 * photo, a long press starts a drag that swaps photos with the cell it is dropped on.
 */
@SuppressLint("ViewConstructor")
class CollageImageView(context: Context, val item: PhotoItem) : View(context) {
    var viewWidth = 1f
    var viewHeight = 1f
    var outputScale = 1f
    var space = 0f
    var corner = 0f
    @JvmField var backgroundColor = Color.WHITE
    var image: Bitmap? = null
    val imageMatrix = Matrix()
    /** The photo's matrix in the saved picture (the cell times outputScale). */
    val scaleMatrix = Matrix()
    lateinit var transformer: ImageTransformer
    private var clickListener: CollageView? = null
    private var originalParams: RelativeLayout.LayoutParams? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private var downX = 0f
    private var downY = 0f
    private val longPress = Runnable { startDragAndDrop(ClipData.newPlainText("", ""), DragShadowBuilder(this), this, 0) }

    init {
        image = decode(item.imagePath)
    }

    fun setOnImageClickListener(listener: CollageView) {
        clickListener = listener
    }

    fun setOriginalLayoutParams(params: RelativeLayout.LayoutParams) {
        originalParams = params
    }

    fun updateLayout(space: Float, corner: Float) {
        this.space = space
        this.corner = corner
        invalidate()
    }

    /** Replaces the photo (and the slot's path) and fits the new one into the cell. */
    fun setImagePath(path: String?) {
        item.imagePath = path ?: ""
        release()
        image = decode(path)
        imageMatrix.reset()
        scaleMatrix.reset()
        image?.let {
            imageMatrix.set(AppPaths.createImageMatrix(viewWidth, viewHeight, it.width, it.height))
            scaleMatrix.set(AppPaths.createImageMatrix(viewWidth * outputScale, viewHeight * outputScale, it.width, it.height))
        }
        invalidate()
    }

    fun release() {
        image?.recycle()
        image = null
    }

    override fun onDraw(canvas: Canvas) {
        drawCell(canvas, imageMatrix, 1f)
    }

    /** Draws the cell at `scale` (1 on screen, outputScale when saving) with the given matrix. */
    fun drawCell(canvas: Canvas, matrix: Matrix, scale: Float) {
        val cell = RectF(space * scale, space * scale, (viewWidth - space) * scale, (viewHeight - space) * scale)
        val clip = Path()
        clip.addRoundRect(cell, corner * scale, corner * scale, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        canvas.drawColor(backgroundColor)
        image?.let { if (!it.isRecycled) canvas.drawBitmap(it, matrix, paint) }
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
            postDelayed(longPress, ViewConfiguration.getLongPressTimeout().toLong())
        }
        val slop = ViewConfiguration.get(context).scaledTouchSlop
        val still = abs(event.x - downX) < slop && abs(event.y - downY) < slop
        if (!still || event.pointerCount > 1 || event.actionMasked == MotionEvent.ACTION_UP) {
            removeCallbacks(longPress)
        }
        if (::transformer.isInitialized && transformer.onTouch(event)) {
            invalidate()
        }
        if (event.actionMasked == MotionEvent.ACTION_UP && still) {
            clickListener?.onImageClick(this)
        }
        return true
    }

    private fun decode(path: String?): Bitmap? =
        if (path.isNullOrEmpty()) null else BitmapDecoder.decodeSampledFile(path)
}
