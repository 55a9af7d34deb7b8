/*
 * Robolectric tests of ImageEditorSelectingActivity and the ImageProcessingActivity editor: a
 * picked or camera photo must reach the editor with request code 9990, the Grey filter must be
 * applied, returned, shown and saved to AppPaths.saveDirectory, and a cancelled edit must leave
 * the screen and folder unchanged. MediaRows is registered as the media provider before every
 * test. Helpers write a solid red PNG, check that a decoded pixel turned grey, and snapshot the
 * save folder's file names so a test finds its single new file by set difference.
 */
package com.developer.kok.collagemaker.activities

import android.app.Activity
import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import app.ui.callbacks.AppPaths
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.ui.MediaRows
import dauroi.photoeditor.ui.activity.ImageProcessingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFileImageDecoder::class])
class EditorTest {

    /** The device's media store, which scans a picked photo and the camera's output file. */
    @Before
    fun mediaStore() {
        Robolectric.setupContentProvider(MediaRows::class.java, "media")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun redPng(file: File): File {
        // Creates missing parent folders so the picture can go into folders that do not exist yet.
        file.parentFile!!.mkdirs()
        val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun assertGrey(file: File) {
        // Pixel (5, 5) lies inside the 20 by 20 picture.
        val pixel = BitmapFactory.decodeFile(file.path).getPixel(5, 5)
        assertEquals(Color.red(pixel), Color.green(pixel))
        assertEquals(Color.red(pixel), Color.blue(pixel))
        // Equal channels rule out the original red; a red channel below 255 also rules out white.
        assertNotEquals(255, Color.red(pixel))
    }

    /** Starts the screen and shoots a red photo; returns the screen and its request to the editor. */
    private fun shootPhoto(): Pair<ImageEditorSelectingActivity, ShadowActivity.IntentForResult> {
        val screen = Robolectric.buildActivity(ImageEditorSelectingActivity::class.java).setup().get()
        // The screen opens a source-choice dialog on start; the camera button is pressed inside
        // it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCamera).performClick()
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // No camera app runs, so the test writes the photo into the file behind pendingPhotoUri;
        // RESULT_OK comes with null data, so the screen must rely on the URI it kept.
        redPng(File(screen.pendingPhotoUri!!.path!!))
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null)
        val editor = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ImageProcessingActivity::class.java.name, editor.intent.component!!.className)
        assertEquals(9990, editor.requestCode)
        assertEquals(screen.pendingPhotoUri, editor.intent.getParcelableExtra<Uri>("imageUri"))
        return screen to editor
    }

    @Test
    fun pickedPhotoOpensEditorWithItsContentUri() {
        val screen = Robolectric.buildActivity(ImageEditorSelectingActivity::class.java).setup().get()
        screen.onPhotoPicked(redPng(File(AppPaths.appFolderPath, "picked.png")).path)
        var started: ShadowActivity.IntentForResult? = null
        // Polls up to 200 times, idling and sleeping 20 ms, about four seconds in all, since the
        // editor start follows work that looper idling alone does not finish.
        for (i in 0 until 200) {
            idle()
            started = shadowOf(screen).nextStartedActivityForResult ?: run { Thread.sleep(20); null }
            if (started != null) break
        }
        assertEquals(ImageProcessingActivity::class.java.name, started!!.intent.component!!.className)
        assertEquals(9990, started.requestCode)
        // The editor must get a media content URI with id 0, not the file path that was picked.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0), started.intent.getParcelableExtra<Uri>("imageUri"))
    }

    @Test
    fun greyFilterIsAppliedSavedShownAndCopiedToTheAlbum() {
        // Runs every AsyncTask inline on the calling thread, so filter and save work completes
        // within each click.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val (screen, request) = shootPhoto()
        val before = savedPictures()
        val editor = Robolectric.buildActivity(ImageProcessingActivity::class.java, request.intent).setup().get()
        val filters = editor.findViewById<GridView>(R.id.filterListView)
        // Position 1 of the filter grid must be the Grey filter.
        assertEquals("Grey", (filters.adapter.getItem(1) as app.model.FilterItem).name)
        filters.performItemClick(null, 1, 1)
        findButton(editor, "Apply").performClick()
        idle()
        findButton(editor, "Done").performClick()
        assertTrue(editor.isFinishing)
        val result = shadowOf(editor).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The result's data URI is the path of the filtered file, which must decode grey.
        assertGrey(File(result.data!!.path!!))

        // Handing the editor's result back switches the screen to share mode: new title, edited
        // image shown, picker frame hidden.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result)
        assertEquals("Share Photo", screen.findViewById<TextView>(R.id.tbEditorTitle).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.lnMyEditorImage).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.frame_container).visibility)
        assertTrue(screen.findViewById<ImageView>(R.id.ivImageEditor).drawable != null)
        // single() requires exactly one new file in the save folder since the snapshot.
        val saved = File(AppPaths.saveDirectory, (savedPictures() - before).single())
        assertGrey(saved)
        // The saved copy must also be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.absolutePath))
    }

    @Test
    fun cameraPhotoReachesTheEditorAfterTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(ImageEditorSelectingActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCamera).performClick()
        val camera = shadowOf(controller.get()).nextStartedActivityForResult
        val output = controller.get().pendingPhotoUri!!
        // Recreation replaces the activity; the camera result carries no data, so the output URI
        // must survive into the new instance.
        controller.recreate()
        shadowOf(controller.get()).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertEquals(output, shadowOf(controller.get()).nextStartedActivityForResult.intent.getParcelableExtra<Uri>("imageUri"))
    }

    @Test
    fun cancelledEditorLeavesTheScreenAsItWas() {
        val (screen, request) = shootPhoto()
        val before = savedPictures()
        // A cancelled edit must restore the picker title and layout and add no saved file.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertEquals("Select Photo", screen.findViewById<TextView>(R.id.tbEditorTitle).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.frame_container).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.lnButtonControls).visibility)
        assertEquals(before, savedPictures())
    }

    /**
     * list() returns null when the folder does not exist; that counts as no files.
     */
    private fun savedPictures() = File(AppPaths.saveDirectory).list()?.toSet() ?: emptySet()

    private fun findButton(activity: Activity, text: String): Button {
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the word, ignoring case, so
        // single() fails if more than one view matches.
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.single() as Button
    }
}
