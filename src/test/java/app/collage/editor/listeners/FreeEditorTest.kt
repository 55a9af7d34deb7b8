/*
 * Drives this package's free editor under Robolectric. Two photos become items, a text item is
 * added, edited and deleted through the tap menu, and Save is checked with and without a loaded
 * interstitial. MobileAds.testAdsLoad is a static flag the second test sets, so it is reset after
 * each test. ShadowPausedAsyncTask.overrideExecutor runs background tasks inline so the save
 * finishes within idle().
 */
package app.collage.editor.listeners

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.collage.model.items.CollageItem
import app.collage.model.items.TextCollageItem
import app.ui.callbacks.AppPaths
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.activities.SavingAndSharingActivity
import com.developer.kok.collagemaker.ui.AddTextItemActivity
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File

/**
 * Native graphics, so the PNGs written by photo() and by Save decode to real sizes and pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FreeEditorTest {

    @get:Rule
    val temp = TemporaryFolder()

    @After
    fun adsOff() {
        MobileAds.testAdsLoad = false
    }

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun photo(name: String): String {
        // Each call makes a 40×30 blue PNG in the rule's temp folder, deleted after the test.
        val file = temp.newFile(name)
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLUE)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /** A tap on the item's centre, then the first or second choice of the menu it opens. */
    private fun chooseFromMenu(editor: EditorActivity, item: CollageItem, position: Int) {
        // The centre of the item's bitmap, mapped through its matrix to view coordinates.
        val centre = floatArrayOf(item.bitmap.width / 2f, item.bitmap.height / 2f)
        item.matrix.mapPoints(centre)
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point and time make a tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            editor.itemEditor.dispatchTouchEvent(MotionEvent.obtain(time, time, action, centre[0], centre[1], 0))
        }
        // Menu position 0 is edit and 1 is delete, as the test uses them.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(position)
    }

    @Test
    fun placesPhotosAndTextEditsDeletesAndSaves() {
        val paths = arrayListOf(photo("a.png"), photo("b.png"))
        val editor = Robolectric.buildActivity(EditorActivity::class.java,
            Intent().putStringArrayListExtra("imagePaths", paths)).setup().get()
        idle()
        val items = editor.itemEditor.items
        // One item per photo path.
        assertEquals(2, items.size)

        // A new text from AddTextItemActivity becomes a third item.
        editor.findViewById<View>(R.id.btnAddText).performClick()
        val add = shadowOf(editor).nextStartedActivityForResult
        assertEquals(AddTextItemActivity::class.java.name, add.intent.component!!.className)
        // The request code the editor uses for a new text.
        assertEquals(9920, add.requestCode)
        shadowOf(editor).receiveResult(add.intent, Activity.RESULT_OK,
            Intent().putExtra("content", "Hello").putExtra("color", Color.RED))
        // The photos take indices 0 and 1, so the new text is third.
        val text = items[2] as TextCollageItem
        assertEquals("Hello", text.textData.content)

        // Edit sends the text to AddTextItemActivity and the result replaces it.
        chooseFromMenu(editor, text, 0)
        val edit = shadowOf(editor).nextStartedActivityForResult
        assertEquals("Hello", edit.intent.getStringExtra("content"))
        assertEquals(Color.RED, edit.intent.getIntExtra("color", 0))
        shadowOf(editor).receiveResult(edit.intent, Activity.RESULT_OK,
            Intent().putExtra("content", "Bye").putExtra("color", Color.RED))
        // The edit changes the existing item in place, so the count stays 3.
        assertEquals(3, items.size)
        assertEquals("Bye", text.textData.content)

        chooseFromMenu(editor, text, 1)
        // Delete removes only the text, leaving the two photos.
        assertEquals(2, items.size)
        assertFalse(items.contains(text))

        // Save (no ad loaded) writes a PNG in the saved folder and opens the share screen.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        editor.findViewById<View>(R.id.btnSave).performClick()
        idle()
        val share = shadowOf(editor).nextStartedActivity
        assertEquals(SavingAndSharingActivity::class.java.name, share.component!!.className)
        val saved = File(share.getStringExtra("imageFilePath")!!)
        assertTrue(saved.exists())
        // The file lands directly in AppPaths.saveDirectory, not in a subfolder.
        assertEquals(File(AppPaths.saveDirectory), saved.parentFile)
        assertTrue(saved.name.endsWith(".png"))
        // Starting the share screen also finishes the editor.
        assertTrue(editor.isFinishing)
    }

    @Test
    fun goldenShapeIsSavedAfterTheInterstitialCloses() {
        // Makes the ad load succeed, as the adLoaded check below confirms; adsOff resets it.
        MobileAds.testAdsLoad = true
        val editor = Robolectric.buildActivity(EditorActivity::class.java,
            Intent().putStringArrayListExtra("imagePaths", arrayListOf(photo("a.png")))).setup().get()
        idle()
        assertTrue(editor.adLoaded)
        editor.findViewById<View>(R.id.btnShape).performClick()
        // Choice 2 of the shape dialog turns the shape on. The saved picture must then be about
        // 1.618 wide per 1 high, such as 1618×1000, within 0.02.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(2)
        assertTrue(editor.isShapeEnabled)

        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        editor.findViewById<View>(R.id.btnSave).performClick()
        idle()
        val saved = BitmapFactory.decodeFile(shadowOf(editor).nextStartedActivity.getStringExtra("imageFilePath"))
        assertEquals(1.618f, saved.width.toFloat() / saved.height, 0.02f)
    }
}
