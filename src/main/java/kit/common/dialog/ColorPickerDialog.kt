/*
 * Shows a fixed palette of sixteen colours as square swatches in a four-column grid and reports
 * the tapped one. The constructor builds every swatch once, in COLORS order, and then calls
 * setColor. setColor finds swatches by child index, so the grid's children and COLORS must stay in
 * the same order.
 */
package kit.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import com.developer.kok.collagemaker.R

/**
 * Colour picker: a grid of colour swatches, the current colour ticked. A tap reports the swatch's
 * colour to the listener and closes the dialog.
 */
class ColorPickerDialog(context: Context, color: Int) : Dialog(context) {
    interface OnColorSelectedListener {
        fun onColorSelected(color: Int)
    }

    /**
     * With a null listener, a tap only closes the dialog.
     */
    var listener: OnColorSelectedListener? = null
    private val grid = GridLayout(context)

    init {
        setTitle(R.string.choose_color)
        grid.columnCount = 4
        grid.setBackgroundColor(0xFFBDBDBD.toInt())
        grid.setPadding(8, 8, 8, 8)
        // 48 dp in pixels: at density 2 each swatch is 96 px square.
        val size = (48 * context.resources.displayMetrics.density).toInt()
        for (swatchColor in COLORS) {
            val swatch = TextView(context)
            swatch.setBackgroundColor(swatchColor)
            swatch.gravity = Gravity.CENTER
            // A weighted brightness test picks a readable tick colour. White gives 255×1000 =
            // 255000, above 128000, so it gets a black tick. Blue gives 255×114 = 29070, below it,
            // so it gets a white one.
            val light = Color.red(swatchColor) * 299 + Color.green(swatchColor) * 587 + Color.blue(swatchColor) * 114 > 128000
            swatch.setTextColor(if (light) Color.BLACK else Color.WHITE)
            val params = GridLayout.LayoutParams()
            params.width = size
            params.height = size
            params.setMargins(4, 4, 4, 4)
            swatch.layoutParams = params
            swatch.setOnClickListener {
                listener?.onColorSelected(swatchColor)
                dismiss()
            }
            grid.addView(swatch)
        }
        setContentView(grid)
        setColor(color)
    }

    /**
     * Ticks every swatch equal to color and clears the rest, so a colour outside the palette
     * leaves none ticked.
     */
    fun setColor(color: Int) {
        for (i in COLORS.indices) {
            (grid.getChildAt(i) as TextView).text = if (COLORS[i] == color) "\u2713" else ""
        }
    }

    companion object {
        private val COLORS = intArrayOf(
            Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
            Color.RED, 0xFFFF9800.toInt(), Color.YELLOW, Color.GREEN,
            0xFF009688.toInt(), Color.CYAN, Color.BLUE, 0xFF3F51B5.toInt(),
            0xFF9C27B0.toInt(), Color.MAGENTA, 0xFFE91E63.toInt(), 0xFF795548.toInt()
        )
    }
}
