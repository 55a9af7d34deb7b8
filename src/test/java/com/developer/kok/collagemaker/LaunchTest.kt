/*
 * Robolectric tests of the splash and LandingActivity: the start control, the screen and int
 * extras each home button launches, the permission dialog and request, delivery of picked photos
 * to the frame editor, and the back-press exit dialog. landing is the shared setup; with granted
 * true it grants all three permissions on the shadow application before the activity is built,
 * otherwise nothing is granted and a button click is expected to show the permission dialog
 * instead of starting a screen.
 */
package com.developer.kok.collagemaker

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.developer.kok.collagemaker.activities.ImageEditorSelectingActivity
import com.developer.kok.collagemaker.activities.SavedImageGalleryActivity
import com.developer.kok.collagemaker.activities.SelectImageMirrorActivity
import com.developer.kok.collagemaker.activities.SplashScreen
import com.developer.kok.collagemaker.activities.TemplateTypesEventsActivity
import com.developer.kok.collagemaker.ui.FrameDetailActivity
import com.developer.kok.collagemaker.ui.PhotoCollageActivity
import com.developer.kok.collagemaker.ui.SelectPhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * Order matters: cameraDeniedOnceStillAsks picks the camera as index 0 and storage as 1 and 2,
     * and the request check compares this array as an ordered list.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    private fun landing(granted: Boolean): LandingActivity {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        return Robolectric.buildActivity(LandingActivity::class.java).setup().get()
    }

    @Test
    fun splashStartOpensLandingWithoutAd() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // Three seconds of looper time let delayed work on the splash finish before visibilities
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val start = splash.findViewById<View>(R.id.rlLetStart)
        assertEquals(View.VISIBLE, start.visibility)
        // the native ad fails: its place is hidden and the icon shows
        assertEquals(View.GONE, splash.findViewById<View>(R.id.nativeplacement).visibility)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ivSplashIcon).visibility)
        start.performClick()
        assertEquals(LandingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // Pressing start both opens the home screen and finishes the splash.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun eachButtonWithPermissionsStartsItsScreen() {
        val activity = landing(true)
        // Each case is a button id, the screen it must start, and int extras that screen must
        // receive; an empty map checks no extras.
        val cases = listOf(
            Triple(R.id.btnTemplateMaker, TemplateTypesEventsActivity::class.java, mapOf<String, Int>()),
            Triple(R.id.btnGallery, SavedImageGalleryActivity::class.java, mapOf()),
            Triple(R.id.btnCollageMaker, SelectPhotoActivity::class.java, mapOf("methodType" to 2)),
            Triple(R.id.btnPhotoEditor, ImageEditorSelectingActivity::class.java, mapOf("imageCount" to 1, "methodType" to 2)),
            Triple(R.id.btnMirror, SelectImageMirrorActivity::class.java, mapOf()),
            Triple(R.id.btnFreeStyle, PhotoCollageActivity::class.java, mapOf("methodType" to 1)))
        for ((id, screen, extras) in cases) {
            activity.findViewById<View>(id).performClick()
            // This pops the oldest recorded start, so each pass reads the start made by its own
            // click; plain startActivity calls are recorded here too, with request code -1.
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(screen.name, started.intent.component!!.className)
            // A missing extra reads as -1 and fails with the key as the message.
            for ((key, value) in extras) assertEquals(key, value, started.intent.getIntExtra(key, -1))
            val forResult = id == R.id.btnCollageMaker || id == R.id.btnPhotoEditor
            // Only the collage and photo editor buttons expect request code 789; for btnMirror,
            // for example, the expected code is -1.
            assertEquals(screen.name, if (forResult) 789 else -1, started.requestCode)
        }
    }

    @Test
    fun withoutPermissionsDialogAsksAndGrantOpensScreen() {
        val activity = landing(false)
        activity.findViewById<View>(R.id.btnMirror).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Need Permission", shadowOf(dialog).title)
        // Nothing may start until the user agrees in the dialog.
        assertTrue(shadowOf(activity).nextStartedActivity == null)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs work posted by the positive button before the recorded permission request is read.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(24, request.requestCode)
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        // Robolectric records the request but never answers it, so the test delivers an
        // all-granted result for code 24 itself, after which the mirror picker must start.
        activity.onRequestPermissionsResult(24, permissions, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        assertEquals(SelectImageMirrorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun cameraDeniedOnceStillAsks() {
        val app = RuntimeEnvironment.getApplication()
        // Storage is granted and the camera is not, with the rationale flag set for the camera, so
        // the dialog must still appear when only one permission is missing.
        shadowOf(app).grantPermissions(permissions[1], permissions[2])
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(permissions[0], true)
        landing(false).findViewById<View>(R.id.btnMirror).performClick()
        assertEquals("Need Permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun pickedPhotosOpenFrameEditor() {
        val activity = landing(true)
        activity.findViewById<View>(R.id.btnCollageMaker).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        val picked = arrayListOf("/sdcard/a.png", "/sdcard/b.png")
        // receiveResult routes the result to the request made with picker.intent, so the activity
        // sees the collage picker's request code.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("selectedImages", picked))
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(FrameDetailActivity::class.java.name, editor.component!!.className)
        // The template count equals the number of picked paths, 2 here.
        assertEquals(2, editor.getIntExtra("imageInTemplateCount", 0))
        assertTrue(editor.getBooleanExtra("frameImage", false))
        assertEquals(0, editor.getIntExtra("selectedTemplateIndex", -1))
        assertEquals(picked, editor.getStringArrayListExtra("imagePaths"))
        // the result may reach a fresh home screen (the process was killed meanwhile)
        val fresh = landing(true)
        shadowOf(fresh).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("selectedImages", picked))
        assertEquals(FrameDetailActivity::class.java.name, shadowOf(fresh).nextStartedActivity.component!!.className)
    }

    @Test
    fun backShowsExitDialogAndNoDismissesIt() {
        val activity = landing(false)
        // Back must not finish the screen; it opens exitDialog, which the No button only
        // dismisses.
        activity.onBackPressed()
        assertTrue(activity.exitDialog.isShowing)
        assertFalse(activity.isFinishing)
        activity.exitNoButton.performClick()
        assertFalse(activity.exitDialog.isShowing)
    }
}
