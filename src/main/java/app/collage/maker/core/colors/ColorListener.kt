package app.collage.maker.core.colors

/**
 * A screen whose colour can be changed and read back.
 */
interface ColorListener {
    fun onColorChanged(color: Int)

    fun currentColor(): Int
}
