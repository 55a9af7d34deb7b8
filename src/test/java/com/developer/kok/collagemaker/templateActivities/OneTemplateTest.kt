/*
 * Exercises the single-template editor opened on template "2_1". It checks that save is refused
 * until a photo is placed, that a gallery pick becomes an image sticker, that save writes a PNG
 * into the app save directory and hands it to the share screen, and that the text editor's result
 * becomes a text sticker. Each test builds the activity from an intent carrying the template id
 * and idles the main looper. Started activities are answered with receiveResult, so the editor's
 * result handling runs without the real picker or text screen.
 */
package com.developer.kok.collagemaker.templateActivities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.text.TextPaint
import android.view.View
import app.ui.callbacks.AppPaths
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.activities.SavingAndSharingActivity
import com.developer.kok.collagemaker.activities.SelectingCollageTemplateActivity
import com.developer.kok.collagemaker.ui.AddTextItemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OneTemplateTest {
    /**
     * Gives each test a fresh directory for the fake gallery photo; it is deleted after the test.
     */
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Runs only the tasks already due on the paused main looper; the clock is not advanced.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): OneTemplateActivity {
        // The "TemplateIdInCategory" extra selects which template the editor builds; open always
        // asks for "2_1".
        val intent = Intent(Intent.ACTION_MAIN).putExtra("TemplateIdInCategory", "2_1")
        val activity = Robolectric.buildActivity(OneTemplateActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    @Test
    fun galleryPhotoIsPlacedAndSaveWritesTheCard() {
        // Runs AsyncTask work inline, so the save started by the second click has finished by the
        // time its result is read.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val activity = open()
        activity.findViewById<View>(R.id.tvSaveOrShare).performClick()
        // With no photo placed, save only shows this toast and starts no activity.
        assertEquals("Please Select Photo", ShadowToast.getTextOfLatestToast())

        val photo = temp.newFile("photo.png")
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLUE)
        // The photo is a real 40x30 blue PNG file, so the editor can decode it into a sticker.
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.findViewById<View>(R.id.lnAdImages1).performClick()
        // The add-image slot opens a dialog whose gallery button starts the template photo picker;
        // that picker's result carries the path under "keyName".
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnGallery).performClick()
        val pick = shadowOf(activity).nextStartedActivity
        assertEquals(SelectingCollageTemplateActivity::class.java.name, pick.component!!.className)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("keyName", photo.path))
        idle()
        // One result adds exactly one sticker and hides the add-image slot.
        assertEquals(1, activity.imageStickerView.stickerCount)
        assertEquals(View.GONE, activity.lnAdImages1.visibility)
        // a cancelled pick keeps the photo
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null)
        assertEquals(1, activity.imageStickerView.stickerCount)

        activity.findViewById<View>(R.id.tvSaveOrShare).performClick()
        idle()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(SavingAndSharingActivity::class.java.name, share.component!!.className)
        val saved = File(share.getStringExtra("imageFilePath")!!)
        // Canonical paths on both sides compare the directories regardless of how each path string
        // is spelled.
        assertEquals(File(AppPaths.saveDirectory).canonicalPath, saved.parentFile!!.canonicalPath)
        assertTrue(saved.name.endsWith(".png") && saved.length() > 0)
    }

    @Test
    fun textResultAddsATextStickerInItsFont() {
        val activity = open()
        activity.findViewById<View>(R.id.lnTextButton).performClick()
        // The text button starts the text editor for a result, and its intent is reused for both
        // answers below.
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(AddTextItemActivity::class.java.name, request.component!!.className)
        // The Default font entry hands back no font: the text keeps the default typeface.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
            Intent().putExtra("content", "Happy Birthday").putExtra("color", Color.RED))
        idle()
        assertEquals("Happy Birthday", activity.stickerTxt.text)
        assertEquals(Color.RED, activity.stickerTxt.textPaint.color)
        // A freshly made TextPaint carries the default typeface, which serves as the baseline.
        assertEquals(TextPaint().typeface, activity.stickerTxt.textPaint.typeface)
        assertEquals(1, activity.stickerViewTxt.stickerCount)

        // A second result edits the same text sticker instead of adding one: content and font
        // change, and the sticker count stays at 1.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
            Intent().putExtra("content", "Happy Day").putExtra("font", "assets://fonts/DejaVu Serif.ttf"))
        idle()
        assertEquals("Happy Day", activity.stickerTxt.text)
        assertNotEquals(TextPaint().typeface, activity.stickerTxt.textPaint.typeface)
        assertEquals(1, activity.stickerViewTxt.stickerCount)
    }
}
