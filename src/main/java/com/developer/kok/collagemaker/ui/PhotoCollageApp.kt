package com.developer.kok.collagemaker.ui

import android.app.Application
import android.content.Context
import app.collage.editor.listeners.LogAdListener
import com.google.android.gms.ads.MobileAds

/**
 * The application: keeps the application context for code that has no other, and starts the ads
 * SDK once per process.
 */
class PhotoCollageApp : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        MobileAds.initialize(this, LogAdListener.INSTANCE)
        initStatus = 1
    }

    companion object {
        @JvmStatic
        lateinit var context: Context

        /** 1 once the ads SDK has been asked to start. */
        @JvmField
        var initStatus = 0
    }
}
