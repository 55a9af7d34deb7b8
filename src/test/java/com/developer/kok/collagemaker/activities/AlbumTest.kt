/*
 * Robolectric tests of the saved album screen, the full-screen viewer and the save-and-share
 * result screen, all reading PNG files written into a MyCollage folder under the public Documents
 * directory. savePng seeds that folder, sharedStream unwraps a share chooser to the file URI it
 * carries, and result opens the result screen on a fresh file. Tests that switch on
 * MobileAds.testAdsLoad expect banners or an interstitial; the flag is switched off after each
 * test so it cannot carry over into the next.
 */
package com.developer.kok.collagemaker.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.gallery.picker.SavedAlbumFragment
import com.developer.kok.collagemaker.R
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@Config(shadows = [ShadowFileImageDecoder::class])
@RunWith(RobolectricTestRunner::class)
class AlbumTest {

    /**
     * The folder the album screens are expected to list; savePng writes every test picture here.
     */
    private val album = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "MyCollage")

    private fun savePng(name: String, color: Int): File {
        album.mkdirs()
        val file = File(album, name)
        // A solid 40 by 40 bitmap; the two album pictures differ only in color.
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A share must come wrapped in a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the
     * file in EXTRA_STREAM; each !! fails the test if a part is missing.
     */
    private fun sharedStream(chooser: Intent): Uri {
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getParcelableExtra(Intent.EXTRA_STREAM)!!
    }

    @After
    fun adsOff() {
        MobileAds.testAdsLoad = false
    }

    @Test
    fun albumListsPicturesAndViewerShowsDetailAndShares() {
        savePng("first.png", 0xFFFF0000.toInt())
        savePng("second.png", 0xFF0000FF.toInt())
        MobileAds.testAdsLoad = true
        val controller = Robolectric.buildActivity(SavedImageGalleryActivity::class.java).setup()
        // A second pause and resume; the next check requires that resuming does not add another
        // album grid.
        controller.pause().resume()
        idle()
        val gallery = controller.get()
        // one album grid, however often the screen resumes
        assertEquals(1, gallery.findViewById<ViewGroup>(R.id.frame_container).childCount)
        val fragment = gallery.fragmentManager.findFragmentById(R.id.frame_container) as SavedAlbumFragment
        // a recreated view lists the folder afresh
        gallery.fragmentManager.beginTransaction().detach(fragment).commitNow()
        gallery.fragmentManager.beginTransaction().attach(fragment).commitNow()
        val grid = fragment.view!!.findViewById<GridView>(R.id.gridView)
        assertEquals(2, grid.adapter.count)
        // pictures exist, so the host asked for its banner
        assertTrue(gallery.findViewById<ViewGroup>(R.id.ads_container_layout_banner).childCount > 0)

        val second = grid.adapter.getItem(1) as String
        // Clicks position 1, the second picture, with no item view; the viewer must receive
        // positionImage 1 and open on that page.
        grid.performItemClick(null, 1, 1)
        val open = shadowOf(gallery).nextStartedActivity
        assertEquals(GallerySlidingActivity::class.java.name, open.component!!.className)
        assertEquals(1, open.getIntExtra("positionImage", -1))

        val viewer = Robolectric.buildActivity(GallerySlidingActivity::class.java, open).setup().get()
        assertEquals(1, viewer.findViewById<ViewPager>(R.id.viewpager).currentItem)
        viewer.findViewById<View>(R.id.ivImageDetail).performClick()
        val info = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(info.isShowing)
        val file = File(second)
        assertEquals(file.name, info.findViewById<TextView>(R.id.tvImageName).text.toString())
        assertEquals(second, info.findViewById<TextView>(R.id.tvImagPath).text.toString())
        // The size is the byte length integer-divided by 1024 with " Kb" appended; a 2600-byte
        // file, for example, shows "2 Kb".
        assertEquals("${file.length() / 1024} Kb", info.findViewById<TextView>(R.id.tvImageSize).text.toString())
        viewer.findViewById<View>(R.id.ivImageShare).performClick()
        assertEquals(Uri.fromFile(file), sharedStream(shadowOf(viewer).nextStartedActivity))
    }

    @Test
    fun emptyAlbumSaysNoPhotoFound() {
        // The folder exists but holds no files.
        album.mkdirs()
        val gallery = Robolectric.buildActivity(SavedImageGalleryActivity::class.java).setup().get()
        idle()
        assertEquals("No Photo Found", ShadowToast.getTextOfLatestToast())
        assertEquals(0, gallery.findViewById<ViewGroup>(R.id.ads_container_layout_banner).childCount)
    }

    private fun result(): SavingAndSharingActivity {
        val file = savePng("result.png", 0xFF00FF00.toInt())
        // The result screen receives the saved file only as a path in the imageFilePath extra;
        // idle lets its posted work run before returning.
        val intent = Intent().putExtra("imageFilePath", file.path)
        val activity = Robolectric.buildActivity(SavingAndSharingActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    @Test
    fun resultScreenShowsSharesAndOpensAlbumAfterBannerFailure() {
        val activity = result()
        assertNotNull(activity.findViewById<ImageView>(R.id.ivImage).drawable)
        // With ad loads off the banner container stays empty, and sharing and the album button
        // must still work.
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.ads_container_layout_banner).childCount)
        activity.findViewById<View>(R.id.tvShare).performClick()
        assertEquals(Uri.fromFile(File(album, "result.png")), sharedStream(shadowOf(activity).nextStartedActivity))
        activity.findViewById<View>(R.id.tvMyAlbum).performClick()
        assertEquals(SavedImageGalleryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Opening the album also finishes the result screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun myAlbumOpensAfterInterstitialCloses() {
        MobileAds.testAdsLoad = true
        val activity = result()
        // With ad loads on the interstitial is ready, so My Album first goes through the ad; idle
        // lets its close run before the album start is checked.
        assertTrue(activity.interstitialLoaded)
        activity.findViewById<View>(R.id.tvMyAlbum).performClick()
        idle()
        assertEquals(SavedImageGalleryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}

