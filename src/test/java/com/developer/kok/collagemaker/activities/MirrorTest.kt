/*
 * Robolectric tests of the mirror flow: a photo picked from the album list or taken with the
 * camera opens ImagesMirrorActivity, which shows it in two image halves, lets a layout be chosen
 * and saves a PNG before opening the share screen. Every AsyncTask runs inline on the calling
 * thread and the ad flag is switched off after each test. openMirror waits for the picture to load
 * and saveAndShare checks the saved file and the handoff, so both tests end on the same save path.
 */
package com.developer.kok.collagemaker.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.AppPaths
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.ui.MediaRows
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MirrorTest {

    @Before
    fun setUp() = ShadowPausedAsyncTask.overrideExecutor { it.run() }

    @After
    fun adsOff() {
        MobileAds.testAdsLoad = false
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the mirror screen and waits until both halves show the compressed photo. */
    private fun openMirror(intent: Intent): ImagesMirrorActivity {
        val mirror = Robolectric.buildActivity(ImagesMirrorActivity::class.java, intent).setup().get()
        // Polls up to 250 times with 20 ms sleeps, about five seconds, until the first half shows
        // a drawable.
        for (i in 0 until 250) {
            idle()
            if (mirror.firstImage.drawable != null) break
            Thread.sleep(20)
        }
        // assertSame requires both halves to hold the very same Bitmap object.
        assertSame((mirror.firstImage.drawable as BitmapDrawable).bitmap,
            (mirror.secondImage.drawable as BitmapDrawable).bitmap)
        return mirror
    }

    /** Presses Save: a PNG lands in the saved folder and the share screen opens with its path. */
    private fun saveAndShare(mirror: ImagesMirrorActivity) {
        mirror.findViewById<View>(R.id.tvSaveOrShare).performClick()
        idle()
        val share = shadowOf(mirror).nextStartedActivity
        assertEquals(SavingAndSharingActivity::class.java.name, share.component!!.className)
        val saved = File(share.getStringExtra("imageFilePath")!!)
        // The picture must land directly in AppPaths.saveDirectory as a non-empty .png file, and
        // the mirror screen must finish.
        assertEquals(File(AppPaths.saveDirectory), saved.parentFile)
        assertTrue(saved.name.endsWith(".png") && saved.length() > 0)
        assertTrue(mirror.isFinishing)
    }

    @Test
    fun galleryPhotoIsMirroredReLaidAndSaved() {
        // Adds one photo to the Camera album; its returned value must reach the mirror screen
        // unchanged as mirrorImageUri.
        val photo = MediaRows.addPhotos("Camera", 1)[0]
        val picker = Robolectric.buildActivity(SelectImageMirrorActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnGallery).performClick()
        MediaRows.openAlbum(picker).performItemClick(null, 0, 0)
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(ImagesMirrorActivity::class.java.name, next.component!!.className)
        assertEquals(photo, next.getStringExtra("mirrorImageUri"))
        assertTrue(next.getBooleanExtra("isGallery", false))
        assertTrue(picker.isFinishing)

        val mirror = openMirror(next)
        assertEquals(40, mirror.firstImage.drawable.intrinsicWidth)
        val layouts = mirror.findViewById<RecyclerView>(R.id.rvMirrorTemplates)
        // Fifteen layouts are offered; the one at position 3 is chosen.
        assertEquals(15, layouts.adapter!!.itemCount)
        layouts.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.ivMirror).performClick()
        // Layout 3 keeps the first half as is, flips the second horizontally with scaleX -1, and
        // stacks the halves vertically.
        assertEquals(1f, mirror.firstImage.scaleX)
        assertEquals(-1f, mirror.secondImage.scaleX)
        assertEquals(LinearLayout.VERTICAL, mirror.findViewById<LinearLayout>(R.id.layoutImages).orientation)
        saveAndShare(mirror)
    }

    @Test
    fun cameraPhotoIsShownAndSavedAfterTheAd() {
        MobileAds.testAdsLoad = true
        // The camera path uses the media provider, so MediaRows is registered for this test.
        Robolectric.setupContentProvider(MediaRows::class.java, "media")
        val picker = Robolectric.buildActivity(SelectImageMirrorActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCamera).performClick()
        val camera = shadowOf(picker).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera returns no data; the picker must pass on the output location it chose itself.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null)
        val next = shadowOf(picker).nextStartedActivity
        assertFalse(next.getBooleanExtra("isGallery", true))
        // the camera's photo, in the file the picker gave it
        val bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.GREEN)
        File(Uri.parse(next.getStringExtra("mirrorImageUri")).path!!).outputStream()
            .use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val mirror = openMirror(next)
        // With ad loads on the interstitial must be loaded, and saving must still reach the share
        // screen.
        assertTrue(mirror.interstitialLoaded)
        saveAndShare(mirror)
    }
}
