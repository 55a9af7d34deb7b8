package com.developer.kok.collagemaker.ui

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Back on a picker's root screen: leaves the activity whose picker fragment was shown last.
 */
object PhotoNavigator {
    private var host: WeakReference<Activity>? = null

    @JvmStatic
    fun setHost(activity: Activity?) {
        host = WeakReference(activity)
    }

    @JvmStatic
    fun reset() {
        host?.get()?.finish()
    }
}
