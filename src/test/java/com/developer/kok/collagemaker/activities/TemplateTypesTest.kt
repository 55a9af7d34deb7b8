/*
 * Drives the template-category screen under Robolectric. It checks how many tabs there are and how
 * many templates each category fragment lists, and that tapping a template image starts the
 * one-template editor with the expected template id. Background list loading runs inline, and the
 * main looper is advanced after each step so that fragments and recycler views are bound before
 * they are queried.
 */
package com.developer.kok.collagemaker.activities

import android.os.Looper
import android.widget.ImageView
import app.gallery.picker.TemplateTypesFragment
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.templateActivities.OneTemplateActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TemplateTypesTest {

    /**
     * Advances the paused main looper's clock by 50 ms. This runs tasks already posted and also
     * delayed ones that fall due within that window, not only those due now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    @Test
    fun tabsListTemplatesAndTapOpensTheTemplate() {
        // Runs each AsyncTask body synchronously on the calling thread, so the template lists are
        // filled before the counts are read.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val activity = Robolectric.buildActivity(TemplateTypesEventsActivity::class.java).setup().get()
        idle()
        assertEquals(7, activity.tabLayout.tabCount)
        val all: TemplateTypesFragment = activity.fragments[0]
        assertEquals(27, all.recyclerView.adapter!!.itemCount)

        // The Life template drawn with life_icon_3_4 opens template 3_4.
        all.recyclerView.scrollToPosition(12)
        // Scrolling only requests a layout; idling lets the recycler view bind position 12, so
        // findViewHolderForAdapterPosition does not return null.
        idle()
        all.recyclerView.findViewHolderForAdapterPosition(12)!!.itemView
            .findViewById<ImageView>(R.id.ivTemplateImage).performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so the Life-tab check
        // further down reads only the start made after it.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(OneTemplateActivity::class.java.name, started.component!!.className)
        assertEquals("3_4", started.getStringExtra("TemplateIdInCategory"))

        // Selecting a tab loads that category only.
        activity.tabLayout.getTabAt(1)!!.select()
        idle()
        // Counts asserted per tab: 27 in the first fragment, 4 in tab 1 and 5 in the Life tab at
        // index 3.
        assertEquals(4, activity.fragments[1].recyclerView.adapter!!.itemCount)
        // the Life tab's fifth template opens 3_4 as well
        activity.tabLayout.getTabAt(3)!!.select()
        idle()
        val life = activity.fragments[3].recyclerView
        assertEquals(5, life.adapter!!.itemCount)
        life.scrollToPosition(4)
        idle()
        life.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<ImageView>(R.id.ivTemplateImage).performClick()
        assertEquals("3_4", shadowOf(activity).nextStartedActivity.getStringExtra("TemplateIdInCategory"))
    }
}
