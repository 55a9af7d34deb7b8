package com.developer.kok.collagemaker.utils

import com.developer.kok.collagemaker.entity.PhotoItem
import com.developer.kok.collagemaker.model.TemplateItem

/**
 * Masked templates for TemplateDetailActivity: a 300x300 frame image over one mask per photo,
 * each mask placed at its x/y in frame pixels (the mask's size is the photo's size). Templates are
 * grouped by photo count in the order LandingActivity's index table needs: 0 is the first with 1
 * photo, 21 with 2, 41 with 3. Variant v takes frame colour v % 5, mask shape v % 3 and, with
 * several photos, side by side when v is even, else stacked.
 */
object TemplateLoader {
    private const val DIR = "assets://template/"
    private val COUNTS = intArrayOf(21, 20, 20)
    private val SHAPES = arrayOf("rect", "ellipse", "diamond")
    private const val FRAME_SIZE = 300
    private const val MARGIN = 20
    private const val GAP = 10

    @JvmStatic
    fun loadTemplates(): ArrayList<TemplateItem> {
        val templates = ArrayList<TemplateItem>()
        for ((count, photos) in COUNTS.zip(1..COUNTS.size)) {
            val side = (FRAME_SIZE - 2 * MARGIN - (photos - 1) * GAP) / photos
            val full = FRAME_SIZE - 2 * MARGIN
            for (v in 0 until count) {
                val template = TemplateItem()
                template.frameImage = DIR + "frame_" + v % 5 + ".png"
                val across = v % 2 == 0
                val width = if (across) side else full
                val height = if (across) full else side
                for (i in 0 until photos) {
                    val photo = PhotoItem()
                    photo.index = i
                    photo.maskPath = DIR + "mask_" + SHAPES[v % 3] + "_" + width + "x" + height + ".png"
                    photo.x = (MARGIN + if (across) i * (side + GAP) else 0).toFloat()
                    photo.y = (MARGIN + if (across) 0 else i * (side + GAP)).toFloat()
                    template.photoItemList.add(photo)
                }
                templates.add(template)
            }
        }
        return templates
    }
}
