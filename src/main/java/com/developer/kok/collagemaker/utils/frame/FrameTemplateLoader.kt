package com.developer.kok.collagemaker.utils.frame

import android.content.Context
import android.graphics.RectF
import com.developer.kok.collagemaker.entity.PhotoItem
import com.developer.kok.collagemaker.model.TemplateItem
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Grid frame templates for 1 to 10 photos, made from a rule: the frame is split into rows (or
 * columns), each row into cells. The first row and the first cell of each row get a weight, the
 * others 1. Templates are grouped by photo count in the order LandingActivity's index table needs.
 */
object FrameTemplateLoader {
    /** Templates per photo count 1..10 (LandingActivity picks index 0, 1, 13, 61, 86, ...). */
    private val COUNTS = intArrayOf(1, 12, 48, 25, 32, 15, 11, 17, 12, 1)
    private val WEIGHTS = floatArrayOf(1f, 2f, 0.5f, 1.5f, 2f / 3, 3f, 1f / 3, 4f, 0.25f)
    /** The layout strip's picture of a template: a plain placeholder, the same for all. */
    private const val PREVIEW = "assets://frame/preview.png"

    @JvmStatic
    fun loadFrameTemplates(context: Context): ArrayList<TemplateItem> {
        val templates = ArrayList<TemplateItem>()
        for (count in 1..10) {
            // Balanced groupings first, so the first template of a count is the most even grid.
            val groupings = groupings(count).sortedBy {
                it.maxOrNull()!! - it.minOrNull()!! + abs(it.size - sqrt(count.toDouble()))
            }
            val seen = HashSet<Set<RectF>>()
            loop@ for (weight in WEIGHTS) for (grouping in groupings) for (vertical in booleanArrayOf(false, true)) {
                if (seen.size == COUNTS[count - 1]) break@loop
                val template = TemplateItem()
                for ((top, bottom) in split(weight, grouping.size).zip(grouping)) {
                    for (cell in split(weight, bottom)) {
                        val photo = PhotoItem()
                        photo.index = template.photoItemList.size
                        photo.bound = if (vertical) RectF(top.first, cell.first, top.second, cell.second)
                        else RectF(cell.first, top.first, cell.second, top.second)
                        template.photoItemList.add(photo)
                    }
                }
                if (seen.add(template.photoItemList.map { it.bound }.toSet())) {
                    template.previewPath = PREVIEW
                    templates.add(template)
                }
            }
        }
        return templates
    }

    /** All ordered ways to write n as a sum of positive parts (row sizes). */
    private fun groupings(n: Int): List<List<Int>> =
        if (n == 0) listOf(emptyList()) else (1..n).flatMap { first -> groupings(n - first).map { listOf(first) + it } }

    /** 0..1 split into parts, the first weighted: 2 parts with weight 2 give 0..2/3 and 2/3..1. */
    private fun split(weight: Float, parts: Int): List<Pair<Float, Float>> {
        val total = weight + (parts - 1)
        return (0 until parts).map { i ->
            val start = if (i == 0) 0f else (weight + (i - 1)) / total
            Pair(start, (weight + i) / total)
        }
    }
}
