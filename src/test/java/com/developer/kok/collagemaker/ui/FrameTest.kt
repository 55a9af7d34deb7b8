/*
 * Runs the frame collage flow with native graphics so that bitmaps hold real pixels. The landing
 * screen receives three picked photos and starts the frame editor. The editor's cells, spacing,
 * background colour or picture, layout switching, photo replacement and saved PNG are then checked
 * by sampling pixels. Other cases drive the downloaded-package screen against rows written into
 * the app database, and check the frame template table. Helpers write solid-colour PNGs, build the
 * editor from the landing screen's start intent and pick an item from the package screen;
 * MediaScan answers the media scan that a camera intent with a file output calls.
 */
package com.developer.kok.collagemaker.ui

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.collage.maker.core.editor.fragments.PackageFragment
import app.data.DatabaseManager
import app.gallery.picker.PackageDetailFragment
import app.ui.callbacks.AppPaths
import com.developer.kok.collagemaker.LandingActivity
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.activities.SavingAndSharingActivity
import com.developer.kok.collagemaker.utils.frame.FrameTemplateLoader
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import photo.collage.editor.core.view.CollageView
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FrameTest {
    @get:Rule
    val temp = TemporaryFolder()
    /**
     * Photo colours in pick order: cell i is expected to show colors[i].
     */
    private val colors = listOf(Color.RED, Color.GREEN, Color.BLUE)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Writes a 64x64 PNG filled with one colour into dir and returns its absolute path. Because
     * every pixel has the same colour, any sampled point tells which photo a cell shows.
     */
    private fun png(name: String, color: Int, dir: File = temp.root): String {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        val file = File(dir, name)
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /** Landing (frame mode) gets 3 picked files and starts the frame editor, which is built here. */
    private fun editor(): FrameDetailActivity {
        // Grants the camera and storage permissions, so the screens' checks for them succeed while
        // landing and editor run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        landing.findViewById<View>(R.id.btnCollageMaker).performClick()
        // Takes the picker start together with its request, which receiveResult needs to match the
        // answer to it.
        val picker = shadowOf(landing).nextStartedActivityForResult
        val picked = ArrayList(colors.mapIndexed { i, c -> png("p$i.png", c) })
        // The picked paths go back under "selectedImages", the key the photo picker uses.
        shadowOf(landing).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("selectedImages", picked))
        val started = shadowOf(landing).nextStartedActivity
        assertEquals(FrameDetailActivity::class.java.name, started.component!!.className)
        // Landing only records the start, so the editor is built here from that exact intent and
        // gets the extras landing sent.
        val activity = Robolectric.buildActivity(FrameDetailActivity::class.java, started).setup().get()
        idle()
        return activity
    }

    /**
     * The collage view is the first child of the editor's container.
     */
    private fun collage(activity: FrameDetailActivity) = activity.containerLayout!!.getChildAt(0) as CollageView

    private fun assertCellColors(activity: FrameDetailActivity, expected: List<Int>) {
        // Samples pixel (10,10) of each cell's bitmap in imageViews order. With solid PNGs this
        // gives the colour of the photo that cell holds.
        assertEquals(expected, collage(activity).imageViews.map { it.image!!.getPixel(10, 10) })
    }

    /** Picks one item of DownloadedPackageActivity's package list and returns its result. */
    private fun pickFromPackage(request: Intent, packageIndex: Int): Intent {
        val controller = Robolectric.buildActivity(DownloadedPackageActivity::class.java, request).setup()
        val packages = controller.get()
        idle()
        val list = (packages.fragmentManager.findFragmentById(R.id.frame_container) as PackageFragment).listView
        // Clicks the list row at packageIndex with a null view, which opens that package's detail
        // fragment.
        list.performItemClick(null, packageIndex, 0)
        // Commits the fragment replacement now, so findFragmentById returns the detail fragment.
        packages.fragmentManager.executePendingTransactions()
        val detail = packages.fragmentManager.findFragmentById(R.id.frame_container) as PackageDetailFragment
        // The detail adapter is set by background loading. The loop sleeps 20 ms and idles until
        // the adapter appears or 10 s have passed; after the deadline the grid click goes ahead
        // anyway.
        val deadline = System.currentTimeMillis() + 10000
        while (detail.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        val grid: GridView = detail.gridView
        // Picks the first item of the package; save then has to finish the screen with RESULT_OK.
        grid.performItemClick(null, 0, 0)
        packages.findViewById<View>(R.id.tvSaveOrShare).performClick()
        assertTrue(packages.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(packages).resultCode)
        return shadowOf(packages).resultIntent
    }

    @Test
    fun threePickedPhotosShowInThreeCellsAndSaveOpensShare() {
        val activity = editor()
        assertEquals(3, collage(activity).imageViews.size)
        assertCellColors(activity, colors)
        // space bar: the cells' spacing follows it
        val space = collage(activity).imageViews[0].space
        // The ratio button shows the spacing controls.
        activity.findViewById<View>(R.id.btnRatio).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.spaceLayout).visibility)
        // After progress 300 is written, every cell is expected to sit at
        // FrameDetailActivity.MAX_SPACE, which is larger than the starting space.
        activity.findViewById<SeekBar>(R.id.spaceBar).progress = 300
        val wider = collage(activity).imageViews.map { it.space }
        assertTrue(wider.all { it > space && it == FrameDetailActivity.MAX_SPACE })
        // background colour picker: the chosen colour is behind the cells
        activity.findViewById<View>(R.id.btnBackgroundColor).performClick()
        val grid = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as GridLayout
        // Swatch index 9 is expected to be cyan.
        grid.getChildAt(9).performClick()
        assertEquals(Color.CYAN, (activity.containerLayout!!.background as ColorDrawable).color)
        // Save: a PNG in the saved folder holding the pictures over the colour, then the share screen
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_save))
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(SavingAndSharingActivity::class.java.name, share.component!!.className)
        val file = File(share.getStringExtra("imageFilePath")!!)
        assertEquals(AppPaths.saveDirectory, file.parent)
        val saved = BitmapFactory.decodeFile(file.absolutePath)
        // Maps collage coordinates to pixels of the saved image. For example, a saved width of
        // 1080 over a collage width of 540 gives 2.0, so a cell centre at (100, 50) is sampled at
        // (200, 100).
        val scale = saved.width.toFloat() / collage(activity).collageWidth
        for ((cell, color) in collage(activity).imageViews.zip(colors)) {
            val params = cell.layoutParams as RelativeLayout.LayoutParams
            // A cell's centre is its layout margin plus half its view size.
            val x = ((params.leftMargin + cell.viewWidth / 2) * scale).toInt()
            val y = ((params.topMargin + cell.viewHeight / 2) * scale).toInt()
            assertEquals(color, saved.getPixel(x, y))
        }
        // The corner pixel is expected to show the background colour, not a photo.
        assertEquals(Color.CYAN, saved.getPixel(1, 1))
    }

    @Test
    fun layoutStripSwitchesTemplateAndKeepsPhotos() {
        val activity = editor()
        // Cell bounds of the first layout, kept to show that a switch changes them.
        val before = collage(activity).items.map { it.bound }
        val strip = activity.findViewById<RecyclerView>(R.id.templateListView)
        // The strip offers 48 layouts for three photos.
        assertEquals(48, strip.adapter!!.itemCount)
        strip.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.imageView).performClick()
        idle()
        // Switching layout must move the cells while each one keeps its photo colour in the same
        // order.
        assertNotEquals(before, collage(activity).items.map { it.bound })
        assertCellColors(activity, colors)
        // a second switch carries the same three photos, with no duplicates
        strip.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<ImageView>(R.id.imageView).performClick()
        idle()
        // After a second switch, the item paths equal selectedPhotoPaths exactly: same order and
        // no repeats.
        assertEquals(collage(activity).items.map { it.imagePath }, activity.selectedPhotoPaths)
        assertCellColors(activity, colors)
    }

    @Test
    fun tapOnCellOffersCameraAndGalleryToReplaceItsPhoto() {
        val activity = editor()
        val cell = collage(activity).imageViews[1]
        // A DOWN and an UP at the same point 10 ms apart count as a tap. The tap selects the cell
        // and shows the camera and gallery dialog.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(cell, activity.selectedItem)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btnGallery).performClick()
        val gallery = shadowOf(activity).nextStartedActivityForResult
        // The gallery request is expected to use request code 9980; its answer carries a file Uri
        // as data.
        assertEquals(9980, gallery.requestCode)
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(png("y.png", Color.YELLOW)))))
        // Only the tapped cell, index 1, changes to yellow.
        assertCellColors(activity, listOf(Color.RED, Color.YELLOW, Color.BLUE))
        // camera: the capture goes to Editor_Edit.png and replaces the selected cell's photo
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // Registers MediaScan under the "media" authority before the camera click, so the scan of
        // the output file Uri has a provider to call.
        Robolectric.buildContentProvider(MediaScan::class.java).create("media")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCamera).performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The capture target is read from EXTRA_OUTPUT; a magenta PNG is written at that path in
        // place of a camera shot.
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("Editor_Edit.png", output.lastPathSegment)
        png("Editor_Edit.png", Color.MAGENTA, File(output.path!!).parentFile!!)
        // The answer carries no data, so the new photo comes only from the output file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertCellColors(activity, listOf(Color.RED, Color.MAGENTA, Color.BLUE))
    }

    @Test
    fun backgroundPickedInPackageScreenIsDrawnBehindCells() {
        val activity = editor()
        activity.findViewById<View>(R.id.btnBackground).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The background request is expected to use request code 9950 and to ask for "background"
        // packages.
        assertEquals(9950, request.requestCode)
        assertEquals("background", request.intent.getStringExtra("packageType"))
        val result = pickFromPackage(request.intent, 0)
        val path = result.getStringArrayListExtra("selectedImages")!!.single()
        // Colour of the picked item, read first so the editor's background drawable and its render
        // can be compared with it.
        val color = BitmapFactory.decodeFile(path).getPixel(0, 0)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        assertEquals(color, (activity.containerLayout!!.background as BitmapDrawable).bitmap.getPixel(0, 0))
        assertEquals(color, activity.renderResult().getPixel(1, 1))
        // a colour chosen afterwards replaces the picture, also when the screen is recreated
        activity.findViewById<View>(R.id.btnBackgroundColor).performClick()
        (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as GridLayout).getChildAt(9).performClick()
        // The state is saved after the colour pick and restored into a new instance built from the
        // same intent. The restored background must be the cyan colour, not the earlier picture.
        val state = Bundle().also { activity.onSaveInstanceState(it) }
        val recreated = Robolectric.buildActivity(FrameDetailActivity::class.java, activity.intent).setup(state).get()
        idle()
        assertEquals(Color.CYAN, (recreated.containerLayout!!.background as ColorDrawable).color)
    }

    @Test
    fun packageScreenListsDownloadedPackagesAndNeedsAPick() {
        val context = RuntimeEnvironment.getApplication()
        // Places x.png under BACKGROUND_DIR/mine; "mine" is the folder given to the package row
        // below.
        val item = png("x.png", Color.GRAY, File(AppPaths.BACKGROUND_DIR, "mine"))
        val db = DatabaseManager.getInstance(context).writableDatabase
        // Adds package 7, "Mine", of type background, with one item whose file is x.png. The
        // returned path is expected to be the file written above.
        db.execSQL("INSERT INTO Package (id, name, type, folder) VALUES (?, ?, ?, ?)", arrayOf<Any>(7, "Mine", "background", "mine"))
        db.execSQL("INSERT INTO PackageItem (package_id, type, file_path, thumb_path) VALUES (?, ?, ?, ?)", arrayOf<Any>(7, "background", "x.png", "x.png"))
        val request = Intent(context, DownloadedPackageActivity::class.java).putExtra("packageType", "background")
        // saving with nothing picked only shows the prompt
        val empty = Robolectric.buildActivity(DownloadedPackageActivity::class.java, request).setup().get()
        empty.findViewById<View>(R.id.tvSaveOrShare).performClick()
        // With nothing picked, save shows countLabel as a toast and the screen stays open.
        assertEquals(empty.countLabel, ShadowToast.getTextOfLatestToast())
        assertTrue(!empty.isFinishing)
        val list = (empty.fragmentManager.findFragmentById(R.id.frame_container) as PackageFragment).listView
        // "Background" comes first in the list; "Mine", the inserted package, is at index 1.
        assertEquals(listOf("Background", "Mine"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        assertEquals(listOf(item), pickFromPackage(request, 1).getStringArrayListExtra("selectedImages"))
    }

    @Test
    fun frameTemplatesFollowLandingIndexTableAndTileTheFrame() {
        val templates = FrameTemplateLoader.loadFrameTemplates(RuntimeEnvironment.getApplication())
        // 174 templates are expected in total.
        assertEquals(174, templates.size)
        // Each entry is the index where the templates with one more photo begin. For example, for
        // i = 2 the template at index 13 has 3 photos and the one at 12 has 2, up to index 173
        // with 10.
        val first = listOf(0, 1, 13, 61, 86, 118, 133, 144, 161, 173)
        for ((i, index) in first.withIndex()) {
            assertEquals(i + 1, templates[index].photoItemList.size)
            if (index > 0) assertEquals(i, templates[index - 1].photoItemList.size)
        }
        for (template in templates) {
            // Bounds are fractions of the frame: their areas sum to 1 within 1e-4 and each lies
            // inside the unit square.
            val area = template.photoItemList.sumOf { (it.bound.width() * it.bound.height()).toDouble() }
            assertEquals(1.0, area, 1e-4)
            assertTrue(template.photoItemList.all { it.bound.left >= 0f && it.bound.right <= 1f && it.bound.top >= 0f && it.bound.bottom <= 1f })
        }
        // No two templates have the same list of cell bounds.
        assertEquals(templates.size, templates.map { t -> t.photoItemList.map { it.bound } }.toSet().size)
    }
}

/** The media store's file scan, which the platform calls for a camera intent's file output. */
class MediaScan : ContentProvider() {
    /**
     * Answers any method with a bundle whose EXTRA_STREAM is a file Uri for the path given in arg;
     * a null arg throws.
     */
    override fun call(method: String, arg: String?, extras: Bundle?) =
        Bundle().apply { putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(File(arg!!))) }
    override fun onCreate() = true
    /**
     * Queries, inserts, deletes and updates do nothing and return null or 0.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
}
