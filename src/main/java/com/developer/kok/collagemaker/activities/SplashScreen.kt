/*
 * Runs the launch screen. It checks connectivity, then either loads the splash interstitial
 * through InterstitialAdLoader with SplashAdListener or, when offline, posts SplashLayoutShower
 * after 2 seconds. The start button is wired to SplashClickListener. A native ad is requested
 * separately: SplashNativeAdListener receives it, and an inline listener swaps the placement for
 * the icon on failure. The helper listeners are all constructed with this activity, whose views
 * and interstitialLoaded flag are public fields.
 */
package com.developer.kok.collagemaker.activities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.developer.kok.collagemaker.R
import com.google.android.material.progressindicator.CircularProgressIndicator

import androidx.appcompat.app.AppCompatActivity

import app.collage.InterstitialAdLoader
import app.listeners.SplashAdListener
import app.listeners.SplashClickListener
import app.listeners.SplashLayoutShower
import app.listeners.SplashNativeAdListener

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

class SplashScreen : AppCompatActivity() {
    /**
     * Created in onCreate and asked to load only when a connection is found.
     */
    lateinit var admobInterstitialAds: InterstitialAdLoader
    lateinit var progressBar: ProgressBar
    @JvmField var startButtonLayout: LinearLayout? = null
    lateinit var progressLabel: TextView
    var nativePlacementLayout: RelativeLayout? = null
    var splashIconView: ImageView? = null

    /**
     * Exposed as a plain Java field and starts as false.
     */
    @JvmField var interstitialLoaded = false
    companion object {
        const val  DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_splash_screenn)

        val circularProgressIndicator =
            findViewById<CircularProgressIndicator>(R.id.progressCircleDeterminate)
        startButtonLayout = findViewById(R.id.rlLetStart)
        splashIconView = findViewById(R.id.ivSplashIcon)
        progressBar = findViewById(R.id.my_progressbar)
        progressLabel = findViewById(R.id.myprogresslable)
        nativePlacementLayout = findViewById(R.id.nativeplacement);

        admobInterstitialAds = InterstitialAdLoader(this)

        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var networkCapabilities: NetworkCapabilities? = null
        var isConnected = false

        // Before Q, the NetworkInfo state decides. From Q on, a Wi-Fi, Ethernet or cellular
        // transport on the active network counts as connected, and any other transport leaves
        // isConnected false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (cm.activeNetworkInfo != null) {
                isConnected = cm.activeNetworkInfo!!.isConnectedOrConnecting
            }
        } else {
            networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
            if (networkCapabilities != null) {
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
        // When online, the interstitial load starts and hasNetwork is computed again, so it
        // matches isConnected unless the network changed in between.
        if (isConnected) {
            val interstitialAdUnitId = getString(R.string.admob_interstitial_splash_ids)
            // Checks again for an active Wi-Fi, Ethernet or cellular connection
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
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
            admobInterstitialAds.loadInterstitial(interstitialAdUnitId, true,
                false,
                hasNetwork,
                SplashAdListener(this)
            )
        } else {
            // When offline, Handler() binds to this thread's looper, so SplashLayoutShower runs on
            // the main thread after 2000 ms.
            Handler().postDelayed(SplashLayoutShower(this), 2000)
        }
        // The start button gets its listener in both branches.
        startButtonLayout!!.setOnClickListener(SplashClickListener(this))

        // Native ad loader setup
        val nativeAdUnitId = getString(R.string.admob_native_advanced_ad_id_splash)
        // The native ad is requested whatever the connectivity result above.
        val adLoaderBuilder = AdLoader.Builder(this, nativeAdUnitId)

        val adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // On failure, the native placement is hidden and the splash icon is shown in its
                // place.
                nativePlacementLayout!!.visibility = View.GONE
                splashIconView!!.visibility = View.VISIBLE
            }

        }
        adLoaderBuilder.withAdListener(adListener)

        val nativeAdListener = SplashNativeAdListener(this)
        adLoaderBuilder.forNativeAd(nativeAdListener)

        val adLoader: AdLoader = adLoaderBuilder.build()

        val adRequest = AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build()
        // Starts the load. Results arrive through the listeners attached to the builder.
        adLoader.loadAd(adRequest)

    }
}
