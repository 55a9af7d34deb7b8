/*
 * Fakes the media store with an in-memory provider and drives the photo pickers over it. The
 * multi-photo picker lists albums and shows an album's photos newest first. It records picks in a
 * static list on SelectPhotoActivity and in a strip where they can be removed, and returns the
 * picked paths. The template picker accepts one photo and returns its path. Before each test,
 * setUp runs background tasks inline, registers the provider and writes three photos. tearDown
 * clears the static selection so picks do not carry over into the next test.
 */
package com.developer.kok.collagemaker.ui

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore.Images.Media
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.picker.AlbumListFragment
import app.gallery.picker.PhotoGridFragment
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.activities.SelectingCollageTemplateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The media store for tests: keeps the inserted image rows and answers queries with them; a scan
 * (the platform asks for one when a camera intent carries a file Uri) answers with a content Uri.
 */
class MediaRows : ContentProvider() {
    /**
     * Rows are kept in insertion order.
     */
    private val rows = ArrayList<ContentValues>()
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows.add(values!!)
        // The row's 1-based position becomes its id: the third insert returns the base Uri with /3
        // appended.
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(p).apply { rows.forEach { row -> addRow(p!!.map { row.get(it) }) } }
    override fun call(method: String, arg: String?, extras: Bundle?) =
        Bundle().apply { putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, 0)) }
    override fun getType(uri: Uri) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        /** Writes small coloured PNGs into one album of the media store; returns their paths. */
        fun addPhotos(album: String, count: Int): List<String> {
            val context: Context = RuntimeEnvironment.getApplication()
            // Registers a fresh MediaRows under "media", MediaStore's authority, so resolver calls
            // on EXTERNAL_CONTENT_URI reach it.
            Robolectric.setupContentProvider(MediaRows::class.java, "media")
            return (1..count).map { i ->
                val file = File(context.getExternalFilesDir(null), "$album/photo$i.png")
                file.parentFile!!.mkdirs()
                val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                // Odd-numbered photos are red and even-numbered ones blue: photo1 red, photo2
                // blue, photo3 red.
                bitmap.eraseColor(if (i % 2 == 0) Color.BLUE else Color.RED)
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                context.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                    put(Media.DATA, file.path)
                    // The bucket id comes from the album name, so all photos of one album share
                    // one bucket.
                    put(Media.BUCKET_ID, album.hashCode().toLong())
                    put(Media.BUCKET_DISPLAY_NAME, album)
                    // DATE_TAKEN grows with i, so the last photo written is the newest.
                    put(Media.DATE_TAKEN, 1_600_000_000_000L + i)
                })
                file.path
            }
        }

        /** Opens the first album of a picker's list and returns the photo grid. */
        fun openAlbum(activity: Activity): GridView {
            shadowOf(Looper.getMainLooper()).idle()
            val albums = activity.findViewById<GridView>(R.id.listView)
            // Builds the first album's cell through the adapter and clicks it, which opens that
            // album's photo grid.
            albums.adapter.getView(0, null, albums).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return activity.findViewById(R.id.gridView)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class PickerTest {
    private lateinit var photos: List<String>

    @Before
    fun setUp() {
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // Paths in insertion order: photos[2] is the newest.
        photos = MediaRows.addPhotos("Camera", 3)
    }

    @After
    fun tearDown() = SelectPhotoActivity.selectedImages.clear()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun albumPhotosPickedRemovedAndReturned() {
        val picker = Robolectric.buildActivity(SelectPhotoActivity::class.java).setup().get()
        idle()
        val albums = picker.findViewById<GridView>(R.id.listView)
        assertEquals(1, albums.adapter.count)
        val cell = albums.adapter.getView(0, null, albums)
        assertEquals("Camera", cell.findViewById<TextView>(R.id.titleView).text.toString())
        // The album cell shows the bucket name and its photo count.
        assertEquals("3 Photos", cell.findViewById<TextView>(R.id.itemCountView).text.toString())

        MediaRows.openAlbum(picker)
        // a recreated grid keeps the newest-first order
        val photoGrid = picker.fragmentManager.findFragmentById(R.id.frame_container)
        // Detaching and reattaching rebuilds the grid fragment's view, so the order is checked on
        // a recreated grid.
        picker.fragmentManager.beginTransaction().detach(photoGrid).commitNow()
        picker.fragmentManager.beginTransaction().attach(photoGrid).commitNow()
        val grid = picker.findViewById<GridView>(R.id.gridView)
        assertEquals(photos.reversed(), (0 until grid.adapter.count).map { grid.adapter.getItem(it) })
        // Grid positions 0 and 2 hold photos[2] and photos[0]; picks are kept in tap order.
        grid.performItemClick(null, 0, 0)
        grid.performItemClick(null, 2, 2)
        val count = picker.findViewById<TextView>(R.id.imageCountView)
        // The label is please_select_photo formatted with the limit 3, followed by the pick count
        // in brackets.
        assertEquals(picker.getString(R.string.please_select_photo, 3) + "(2)", count.text.toString())
        assertEquals(listOf(photos[2], photos[0]), SelectPhotoActivity.selectedImages)

        val strip = picker.findViewById<RecyclerView>(R.id.selectedImageRecyclerView)
        idle()
        // Deleting the first strip entry removes photos[2], leaving photos[0].
        strip.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.deleteView).performClick()
        assertEquals(picker.getString(R.string.please_select_photo, 3) + "(1)", count.text.toString())
        assertEquals(1, strip.adapter!!.itemCount)

        // Back from the photo grid returns to the album list without finishing the screen.
        picker.onBackPressed()
        idle()
        assertTrue(picker.fragmentManager.findFragmentById(R.id.frame_container) is AlbumListFragment)
        assertFalse(picker.isFinishing)

        picker.findViewById<View>(R.id.tvSaveOrShare).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Only the remaining pick, photos[0], is returned.
        assertEquals(arrayListOf(photos[0]), shadowOf(picker).resultIntent.getStringArrayListExtra("selectedImages"))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun saveWithoutPicksStaysAndBackOnAlbumsLeaves() {
        val picker = Robolectric.buildActivity(SelectPhotoActivity::class.java).setup().get()
        idle()
        picker.findViewById<View>(R.id.tvSaveOrShare).performClick()
        assertEquals("Photo Not Selected ...", ShadowToast.getTextOfLatestToast())
        assertFalse(picker.isFinishing)
        // Back while the album list shows finishes the screen.
        picker.onBackPressed()
        assertTrue(picker.isFinishing)
    }

    @Test
    fun gridWithoutAlbumImagesOpensEmpty() {
        val picker = Robolectric.buildActivity(SelectPhotoActivity::class.java).setup().get()
        // An empty arguments bundle holds no album images, so the grid is given no adapter.
        val grid = PhotoGridFragment().apply { arguments = Bundle() }
        picker.fragmentManager.beginTransaction().replace(R.id.frame_container, grid).commitNow()
        assertNull(grid.gridView.adapter)
    }

    @Test
    fun templatePickerTakesOnePhotoAndReturnsItsPath() {
        val picker = Robolectric.buildActivity(SelectingCollageTemplateActivity::class.java).setup().get()
        val grid = MediaRows.openAlbum(picker)
        // The template picker's limit is 1. The tap at position 1 picks photos[1]; the tap at
        // position 2 shows the you_need_photo toast and the count stays at (1).
        grid.performItemClick(null, 1, 1)
        grid.performItemClick(null, 2, 2)
        assertEquals(picker.getString(R.string.you_need_photo, 1), ShadowToast.getTextOfLatestToast())
        assertEquals(picker.getString(R.string.please_select_photo, 1) + "(1)", picker.findViewById<TextView>(R.id.imageCountView).text.toString())
        picker.findViewById<View>(R.id.tvSaveOrShare).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The single path is returned under "keyName".
        assertEquals(photos[1], shadowOf(picker).resultIntent.getStringExtra("keyName"))
    }
}
