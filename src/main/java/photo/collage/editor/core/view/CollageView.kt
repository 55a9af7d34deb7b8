package photo.collage.editor.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.DragEvent
import android.view.View
import android.widget.RelativeLayout
import com.developer.kok.collagemaker.entity.PhotoItem

/**
 * The collage: one CollageImageView per photo slot, placed by its owner. It passes taps on a cell
 * to the QuickActionListener, swaps the photos of two cells on drag and drop, and renders the
 * cells at outputScale for saving.
 */
@SuppressLint("ViewConstructor")
class CollageView(context: Context, val items: List<PhotoItem>) : RelativeLayout(context) {
    interface QuickActionListener {
        fun onImageClick(view: CollageImageView)
    }

    var collageWidth = 0
    var collageHeight = 0
    var outputScale = 1f
    val imageViews: MutableList<CollageImageView> = ArrayList()
    private var quickActionListener: QuickActionListener? = null

    val dragListener = View.OnDragListener { target, event ->
        val source = event.localState as? CollageImageView
        if (event.action == DragEvent.ACTION_DROP && source != null && source !== target) {
            val path = source.item.imagePath
            source.setImagePath((target as CollageImageView).item.imagePath)
            target.setImagePath(path)
        }
        true
    }

    fun setQuickActionClickListener(listener: QuickActionListener) {
        quickActionListener = listener
    }

    fun onImageClick(view: CollageImageView) {
        quickActionListener?.onImageClick(view)
    }

    fun updateSpacing(space: Float, corner: Float) {
        for (imageView in imageViews) {
            imageView.updateLayout(space, corner)
        }
    }

    /** The cells at outputScale on a transparent bitmap of the collage's saved size. */
    fun renderBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(
            (collageWidth * outputScale).toInt().coerceAtLeast(1),
            (collageHeight * outputScale).toInt().coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        for (imageView in imageViews) {
            val params = imageView.layoutParams as LayoutParams
            canvas.save()
            canvas.translate(params.leftMargin * outputScale, params.topMargin * outputScale)
            imageView.drawCell(canvas, imageView.scaleMatrix, imageView.outputScale)
            canvas.restore()
        }
        return bitmap
    }
}
