package com.developer.kok.collagemaker.activities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.developer.kok.collagemaker.R
import com.google.android.material.progressindicator.ProgressIndicator

import e.b.c.k_2

import app.ads.InterstitialAdLoader
import app.listeners.SplashAdListener
import app.listeners.SplashClickListener
import app.listeners.SplashLayoutShower
import app.listeners.SplashNativeAdListener
import app.utils.checks.NullChecks

import f.f.b.c.a.c
import f.f.b.c.a.e_2
import f.f.b.c.a.m
import f.f.b.c.b.k.f_2
import f.f.b.c.e.a.a50
import f.f.b.c.e.a.aq
import f.f.b.c.e.a.bq
import f.f.b.c.e.a.ho
import f.f.b.c.e.a.km
import f.f.b.c.e.a.ln
import f.f.b.c.e.a.nq
import f.f.b.c.e.a.on
import f.f.b.c.e.a.oq
import f.f.b.c.e.a.qn
import f.f.b.c.e.a.rm
import f.f.b.c.e.a.x10

/**
 * Loads the interstitial when online, or shows the start layout after 2 s when offline. The native
 * ad load starts either way.
 */
class SplashScreen : k_2() {
    lateinit var admobInterstitialAds: InterstitialAdLoader
    lateinit var progressBar: ProgressBar
    var startButtonLayout: LinearLayout? = null
    lateinit var progressLabel: TextView
    var nativePlacementLayout: RelativeLayout? = null
    var splashIconView: ImageView? = null

    var isAdShown = false
    companion object {
        const val  DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_splash_screenn)

        val circularProgressIndicator =
            findViewById<ProgressIndicator>(R.id.progressCircleDeterminate)
        startButtonLayout = findViewById(R.id.rlLetStart)
        splashIconView = findViewById(R.id.ivSplashIcon)
        progressBar = findViewById(R.id.my_progressbar)
        progressLabel = findViewById(R.id.myprogresslable)
        nativePlacementLayout = findViewById(R.id.nativeplacement);

        admobInterstitialAds = InterstitialAdLoader(this)

        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var networkCapabilities: NetworkCapabilities? = null
        var isConnected = false

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (cm.activeNetworkInfo != null) {
                isConnected = cm.activeNetworkInfo!!.isConnectedOrConnecting
            }
        } else {
            networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
            if (networkCapabilities != null) {
                // Stops at the first matching transport. Any one of Wi-Fi, Ethernet or cellular is
                // enough.
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        isConnected = true
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                        isConnected = true
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        isConnected = true
                    }
                }
            }
        }
        if (isConnected) {
            val interstitialAdUnitId = getString(R.string.admob_interstitial_splash_ids)
            // Checks again for an active Wi-Fi, Ethernet or cellular connection
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The same check runs a second time. It can only differ if the network changes in
            // between.
            val hasNetwork = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            } else if (connectivityManager.activeNetworkInfo != null) {
                connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
            } else {
                false
            }
            admobInterstitialAds.load(interstitialAdUnitId, true,
                false,
                hasNetwork,
                SplashAdListener(this)
            )
        } else {
            // Handler() binds to the current thread's looper, which here is the main thread. The
            // layout appears 2000 ms later.
            Handler().postDelayed(SplashLayoutShower(this), 2000)
        }
        // The start button works whether or not an ad was loaded.
        startButtonLayout!!.setOnClickListener(SplashClickListener(this))

        // Native ad loader setup
        val nativeAdUnitId = getString(R.string.admob_native_advanced_ad_id_splash)
        NullChecks.checkNotNull(this, "context cannot be null")
        val adClient: on = qn.f.b
        val adapterCreator = x10()
        val adLoaderBuilder = ln(adClient, this, nativeAdUnitId, adapterCreator).d(this, false) as ho

        val adListener = object : c() {
            // When the native ad fails to load, its placement is hidden and the splash icon is
            // shown instead.
            override fun c(loadAdError: m) {
                nativePlacementLayout!!.visibility = View.GONE
                splashIconView!!.visibility = View.VISIBLE
            }

        }
        // Each registration has its own try, so one RemoteException does not skip the others.
        try {
            adLoaderBuilder.d1(km(adListener))
        } catch (e: RemoteException) {
            f_2.C3("Failed to set AdListener.", e)
        }

        val nativeAdListener = SplashNativeAdListener(this)
        try {
            adLoaderBuilder.Q2(a50(nativeAdListener))
        } catch (e: RemoteException) {
            f_2.C3("Failed to add google native ad listener", e)
        }

        // If building throws, a second construction is used, so adLoader is always assigned.
        val adLoader: e_2 = try {
            e_2(this, adLoaderBuilder.b(), rm.a)
        } catch (e: RemoteException) {
            f_2.l3("Failed to build AdLoader.", e)
            e_2(this, nq(oq()), rm.a)
        }

        val requestBuilder = aq()
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID")
        val adRequest = bq(requestBuilder)
        try {
            adLoader.c.U(adLoader.a.a(adLoader.b, adRequest))
        } catch (e: RemoteException) {
            // A failed load is only logged here.
            f_2.l3("Failed to load ad.", e)
        }

    }
}
