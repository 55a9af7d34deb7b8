/*
 * Robolectric tests drive TemplateDetailActivity, started with two generated one-colour PNG
 * photos, and use native graphics so that drawing and decoding give real pixels. start() builds
 * the launch intent, makes AsyncTask work run inline and drains the main looper. shown() draws the
 * CollageView into a bitmap, and at() reads it in 300 x 300 frame coordinates. The three tests
 * check the first layout, check that a gallery pick replaces the tapped photo and then the
 * background once it is tapped, and check that saving writes the collage with its text and sticker
 * to AppPaths.saveDirectory before starting SavingAndSharingActivity.
 */
package com.developer.kok.collagemaker.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.collage.editor.core.view.CollageView
import app.ui.callbacks.AppPaths
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.activities.SavingAndSharingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TemplateDetailTest {

    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Runs every task waiting on the paused main looper, including posted work such as a sticker
     * added before layout.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun photo(name: String, color: Int): String {
        val file = temp.newFile(name)
        // A 40 x 30 bitmap filled with one colour, so any pixel inside a photo's mask should read
        // exactly that colour.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /** Started as LandingActivity's non-frame branch starts it after 2 photos were picked. */
    private fun start(): TemplateDetailActivity {
        // Any AsyncTask body runs at once on the calling thread instead of on an executor, so its
        // result is ready after idle().
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val intent = Intent().putExtra("imageInTemplateCount", 2).putExtra("frameImage", false)
            .putExtra("selectedTemplateIndex", 0)
            .putStringArrayListExtra("imagePaths", arrayListOf(photo("red.png", Color.RED), photo("blue.png", Color.BLUE)))
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the test reads sizes.
        val activity = Robolectric.buildActivity(TemplateDetailActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /** The colour at a point given in frame pixels (the frame is 300 x 300) of a collage picture. */
    private fun Bitmap.at(x: Int, y: Int) = getPixel(x * width / 300, y * height / 300)

    private fun shown(collage: CollageView): Bitmap {
        // Needs a laid-out view, because createBitmap rejects a width or height of 0.
        val bitmap = Bitmap.createBitmap(collage.width, collage.height, Bitmap.Config.ARGB_8888)
        collage.draw(Canvas(bitmap))
        return bitmap
    }

    private fun pickFromGallery(activity: TemplateDetailActivity, path: String) {
        // This call takes the launch off Robolectric's queue, so each call consumes one launch;
        // with none queued, pick is null and the next line fails.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(9980, pick.requestCode)
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(path))))
    }

    @Test
    fun showsBothPhotosInTheirMasksOverTheBackground() {
        val collage = start().collageView!!
        assertEquals(2, collage.itemViews.size)
        // As child 0, the background is drawn beneath the photo views, and the checks below rely
        // on this order.
        assertSame(collage.backgroundView, collage.getChildAt(0))
        assertEquals(Color.RED, collage.backgroundView.image.getPixel(0, 0))
        // Photos side by side: masks at x 20..145 and 155..280, the frame border at 0..10.
        val screen = shown(collage)
        assertEquals(Color.RED, screen.at(80, 150))
        assertEquals(Color.BLUE, screen.at(215, 150))
        // Pixel 5 falls inside the 0..10 border, so it shows the frame colour and not a photo.
        assertEquals(Color.parseColor("#D65A88"), screen.at(5, 150))
    }

    @Test
    fun galleryResultGoesToTheTappedPhotoThenToThePendingBackground() {
        val activity = start()
        val collage = activity.collageView!!
        val second = collage.itemViews[1]
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and an up at the same point and time, sent straight to the second photo's
            // view, count as one tap on it.
            second.dispatchTouchEvent(MotionEvent.obtain(time, time, action, second.width / 2f, second.height / 2f, 0))
        }
        // The dialog opened by the tap offers the gallery as the photo's source.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnGallery).performClick()
        val green = photo("green.png", Color.GREEN)
        pickFromGallery(activity, green)
        assertEquals(green, second.item.imagePath)
        assertEquals(Color.GREEN, shown(collage).at(215, 150))

        // A background tap makes the background the target, ahead of the still selected photo.
        collage.backgroundView.performClick()
        activity.backgroundDialog.findViewById<View>(R.id.alterBackgroundView).performClick()
        pickFromGallery(activity, photo("yellow.png", Color.YELLOW))
        assertEquals(Color.YELLOW, collage.backgroundView.image.getPixel(0, 0))
        // The photo keeps the green path, so the yellow pick went only to the background.
        assertEquals(green, second.item.imagePath)
    }

    @Test
    fun saveWritesThePictureWithItsStickersAndOpensSharing() {
        val activity = start()
        activity.findViewById<View>(R.id.btnText).performClick()
        val text = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddTextItemActivity::class.java.name, text.intent.component!!.className)
        // The result carries the text and its colour as AddTextItemActivity would return them.
        shadowOf(activity).receiveResult(text.intent, android.app.Activity.RESULT_OK,
            Intent().putExtra("content", "Hello").putExtra("color", Color.BLACK))
        activity.findViewById<View>(R.id.btnSticker).performClick()
        val sticker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DownloadedPackageActivity::class.java.name, sticker.intent.component!!.className)
        shadowOf(activity).receiveResult(sticker.intent, android.app.Activity.RESULT_OK,
            Intent().putStringArrayListExtra("selectedImages", arrayListOf(photo("sticker.png", Color.GREEN))))
        // Lets any posted sticker additions finish; the text and the image give two stickers.
        idle()
        assertEquals(2, activity.stickerView.stickerCount)

        // Runs the activity's menu handling for the save item, as a toolbar tap would.
        shadowOf(activity).clickMenuItem(R.id.action_save)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(SavingAndSharingActivity::class.java.name, share.component!!.className)
        val saved = File(share.getStringExtra("imageFilePath")!!)
        assertEquals(File(AppPaths.saveDirectory), saved.parentFile)
        val picture = BitmapFactory.decodeFile(saved.path)
        // These points lie in the upper part of each photo's mask, away from the centred sticker.
        assertEquals(Color.RED, picture.at(40, 60))
        assertEquals(Color.BLUE, picture.at(260, 60))
        // The sticker, half the collage's size, sits in the middle.
        assertEquals(Color.GREEN, picture.at(150, 150))
    }
}
