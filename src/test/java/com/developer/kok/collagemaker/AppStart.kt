/*
 * Runs the app's launcher screen under Robolectric with native graphics, lets the splash settle,
 * presses its start control and renders both the splash and the LandingActivity it opens into PNG
 * files. start drives the flow; save lays out a window's root view if it was never measured, draws
 * it into a bitmap and writes it under target/ in the working directory.
 */
package com.developer.kok.collagemaker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host, as the README says: runs the launcher activity of the manifest under
 * Robolectric, presses Start, and saves what the splash and the home screen show under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The launcher class is read from the manifest, so the test follows whatever activity is
        // declared there; the !! fails the test if none is.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splashClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val splash = Robolectric.buildActivity(splashClass, launch).setup().get()
        // Advances the main looper's clock by three seconds, so tasks the splash posted with
        // shorter delays run before the snapshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        save(splash, "splash.png")

        splash.findViewById<View>(R.id.rlLetStart).performClick()
        // Robolectric only records the started intent, so the next screen is built from it by
        // hand.
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(LandingActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        save(home, "home.png")
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        // A root view that was never laid out has width 0, and createBitmap rejects a zero size;
        // it is then measured at exactly 480 by 800.
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        // PNG is lossless, so the quality 100 has no effect; use closes the stream even if
        // compress throws.
        File("target", name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/$name")
    }
}
