/*
 * Covers the text-editing screen. The content, colour and font from the launching intent are
 * shown; the font changes through a spinner and the colour through a swatch dialog; on save the
 * trimmed text comes back with colour and font in the result intent. Blank text gives a toast and
 * leaves the screen open with no result.
 */
package com.developer.kok.collagemaker.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.developer.kok.collagemaker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddTextTest {

    /**
     * The default bare ACTION_MAIN intent starts the screen with no content, colour or font
     * extras; the executor override runs background loading inline.
     */
    private fun open(intent: Intent = Intent(Intent.ACTION_MAIN)): AddTextItemActivity {
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val activity = Robolectric.buildActivity(AddTextItemActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun editsTextFontAndColourAndReturnsThem() {
        val serif = "assets://fonts/DejaVu Serif.ttf"
        val activity = open(Intent(Intent.ACTION_MAIN).putExtra("content", "Hi there")
            .putExtra("color", Color.BLUE).putExtra("font", serif))
        assertEquals("Hi there", activity.textInput.text.toString())
        assertEquals(Color.BLUE, activity.textInput.currentTextColor)
        // The font extra selects the spinner entry whose path equals it.
        assertEquals(serif, activity.fontItems[activity.fontSpinner.selectedItemPosition].path)

        // setSelection only posts the change; idling delivers the selection callback that updates
        // fontName.
        activity.fontSpinner.setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.fontItems[1].path, activity.fontName)
        assertTrue(activity.fontName!!.startsWith("assets://fonts/"))

        activity.findViewById<View>(R.id.lnTextColor).performClick()
        // The dialog's content root holds the swatch container as its first child; swatch index 4
        // is expected to give red.
        val swatches = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        swatches.getChildAt(4).performClick()
        assertEquals(Color.RED, activity.textInput.currentTextColor)

        // The surrounding spaces show that save trims them: "  Hello  " comes back as "Hello".
        activity.textInput.setText("  Hello  ")
        activity.findViewById<View>(R.id.tvSaveOrShare).performClick()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("Hello", result.resultIntent.getStringExtra("content"))
        assertEquals(Color.RED, result.resultIntent.getIntExtra("color", 0))
        assertEquals(activity.fontItems[1].path, result.resultIntent.getStringExtra("font"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun blankTextIsRefused() {
        val activity = open()
        // Text made only of spaces counts as empty once trimmed.
        activity.textInput.setText("   ")
        activity.findViewById<View>(R.id.tvSaveOrShare).performClick()
        assertEquals("Please Enter Text First ...", ShadowToast.getTextOfLatestToast())
        // A null result intent means no result was set.
        assertNull(shadowOf(activity).resultIntent)
        assertFalse(activity.isFinishing)
    }
}
