/*
 * Checks PhotoCollageActivity's free-style flows under Robolectric: listing and deleting a saved
 * collage, the methodType 2 frame grid, and the mode dialog behind btnCreate. The third mode opens
 * event templates, while the other two pick photos and pass them to their editor. The tests write
 * real files under AppPaths directories, and LandingActivity.isFrameMode is static, so it is reset
 * after each test.
 */
package app.gallery.picker

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.GridView
import app.ui.callbacks.AppPaths
import com.developer.kok.collagemaker.LandingActivity
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.activities.TemplateTypesEventsActivity
import com.developer.kok.collagemaker.ui.FrameDetailActivity
import com.developer.kok.collagemaker.ui.PhotoCollageActivity
import com.developer.kok.collagemaker.ui.SelectPhotoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FreeStyleTest {

    @After
    fun frameModeOff() {
        // Resetting the static flag keeps one test's value from reaching the next.
        LandingActivity.isFrameMode = false
    }

    /**
     * Idling for one second also runs delayed main-looper tasks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Free style as Landing starts it; returns the screen and its start fragment. */
    private fun start(): Pair<PhotoCollageActivity, PhotoCollageFragment> {
        // methodType 1 opens the start fragment in frame_container.
        val screen = Robolectric.buildActivity(PhotoCollageActivity::class.java,
            Intent().putExtra("methodType", 1)).setup().get()
        idle()
        return screen to screen.fragmentManager.findFragmentById(R.id.frame_container) as PhotoCollageFragment
    }

    private fun modeButton(fragment: PhotoCollageFragment, id: Int): View {
        // btnCreate opens the mode dialog, and its buttons are looked up in the latest dialog.
        fragment.view.findViewById<View>(R.id.btnCreate).performClick()
        return ShadowDialog.getLatestDialog().findViewById(id)
    }

    @Test
    fun listsSavedCollageAndDeletesItThroughItemDialog() {
        // Clearing the folder first makes the saved file the only listed path.
        File(AppPaths.saveDirectory).deleteRecursively()
        val saved = File(AppPaths.saveDirectory, "collage.png")
        saved.parentFile!!.mkdirs()
        saved.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val (screen, fragment) = start()
        assertEquals(listOf(saved.path), fragment.paths)

        fragment.gridView.performItemClick(null, 0, 0)
        val choices = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 of the item dialog deletes: the file goes, the grid empties and the dialog
        // closes.
        shadowOf(choices).clickOnItem(1)
        idle()
        assertFalse(saved.exists())
        assertEquals(0, fragment.gridView.adapter.count)
        assertFalse(fragment.itemDialog.isShowing)

        // Back on the start fragment leaves Free style.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun otherMethodTypeSharesTheTappedFrame() {
        // A PNG inside a pack folder under FRAME_DIR, expected at grid position 0 below.
        val frame = File(AppPaths.FRAME_DIR, "pack/frame.png")
        frame.parentFile!!.mkdirs()
        frame.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val screen = Robolectric.buildActivity(PhotoCollageActivity::class.java,
            Intent().putExtra("methodType", 2)).setup().get()
        idle()
        val grid = screen.findViewById<GridView>(R.id.gridView)
        // The frame grid of methodType 2 has a green background.
        assertEquals(Color.GREEN, (grid.background as ColorDrawable).color)
        grid.performItemClick(null, 0, 0)
        // A tap reports the frame's path in a toast.
        assertEquals("Shared image frame: ${frame.path}", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thirdModeOpensEventTemplates() {
        val (screen, fragment) = start()
        modeButton(fragment, R.id.btnMode3).performClick()
        // Mode 3 records itself, closes the dialog and starts TemplateTypesEventsActivity.
        assertEquals(3, fragment.mode)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(TemplateTypesEventsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun pickingModesOpenTheirEditorWithThePicks() {
        // These paths need not exist; the test only checks that they are passed on.
        val picks = arrayListOf("/a.png", "/b.png")
        // Named in full because this editor lives in another package.
        for ((id, editor) in listOf(R.id.btnMode1 to app.collage.editor.listeners.EditorActivity::class.java,
                R.id.btnMode2Show to FrameDetailActivity::class.java)) {
            // Each mode gets a fresh screen and fragment.
            val (screen, fragment) = start()
            modeButton(fragment, id).performClick()
            val pick = shadowOf(screen).nextStartedActivityForResult
            assertEquals(SelectPhotoActivity::class.java.name, pick.intent.component!!.className)
            // The picker answers with selectedImages, which becomes the editor's imagePaths.
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("selectedImages", picks))
            val next = shadowOf(screen).nextStartedActivity
            assertEquals(editor.name, next.component!!.className)
            assertEquals(picks, next.getStringArrayListExtra("imagePaths"))
            // Only the btnMode2Show editor must also get frameImage set to true.
            assertTrue(id == R.id.btnMode1 || next.getBooleanExtra("frameImage", false))
        }
    }
}
