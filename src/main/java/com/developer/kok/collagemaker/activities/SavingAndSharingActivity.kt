/*
 * Shows an image that was just saved, given by the "imageFilePath" extra, with buttons to go back,
 * open the saved album or share the file. onCreate loads an interstitial and a banner, each with
 * its own online check. The back and album buttons first store a code in pendingAction. If
 * interstitialLoaded is true, they then show the interstitial through a SavingActivityListener
 * holding this activity. Otherwise they act at once: back finishes the screen, and album finishes
 * it and opens SavedImageGalleryActivity. Share sends the file directly and skips the ad.
 */
package com.developer.kok.collagemaker.activities

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.collage.editor.core.ads.BannerAdLoader
import app.collage.InterstitialAdLoader
import app.collage.listener.BannerAdListener
import app.listeners.SavingActivityListener
import app.listeners.SavingAdListener
import com.developer.kok.collagemaker.R
import java.io.File

class SavingAndSharingActivity : AppCompatActivity() {

    internal lateinit var backArrow: ImageView
    internal lateinit var albumText: TextView
    internal lateinit var shareText: TextView
    internal lateinit var imageView: ImageView
    internal lateinit var adManager: BannerAdLoader
    internal lateinit var bannerContainer: LinearLayout
    internal lateinit var interstitialAd: InterstitialAdLoader
    @JvmField var pendingAction = 0 // set before the interstitial is shown: 1 = album, 2 = back arrow
    /**
     * Set by SavingAdListener when the interstitial loads. While it is false, both buttons skip
     * the interstitial.
     */
    @JvmField var interstitialLoaded: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_and_share)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        backArrow = findViewById<View>(R.id.ivBackArrow) as ImageView
        albumText = findViewById<View>(R.id.tvMyAlbum) as TextView
        shareText = findViewById<View>(R.id.tvShare) as TextView
        imageView = findViewById<View>(R.id.ivImage) as ImageView


        adManager = BannerAdLoader(this)
        bannerContainer = findViewById<LinearLayout>(R.id.ads_container_layout_banner)

        val stringPath = intent.getStringExtra("imageFilePath")

        // A missing extra makes the !! throw here, before any view shows an image.
        val file = File(stringPath!!)
        imageView.setImageURI(Uri.fromFile(file))

        interstitialAd = InterstitialAdLoader(this)

        Log.d("AdsInformation", "Call Admob Splash Interstitial")
        val interstitialAdIds = getString(R.string.admob_interstitial_main_ids)
        // Online when Wi-Fi, Ethernet or cellular is available
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isOnline = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } else {
            connectivityManager.activeNetworkInfo != null
                    && connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
        }
        // The interstitial is requested as soon as the screen is created, so it may already be
        // loaded by the time the user taps back or album; a tap before that skips the ad.
        interstitialAd.loadInterstitial(
            interstitialAdIds,
            true,
            false,
            isOnline,
            SavingAdListener(this@SavingAndSharingActivity)
        )

        val bannerAdIds = getString(R.string.admob_banner_main_ids)
        val bannerConnectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The banner computes its own online flag with a second ConnectivityManager lookup; it
        // matches the interstitial's flag unless the network changed between the two checks.
        val isBannerOnline = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val capabilities = bannerConnectivityManager.getNetworkCapabilities(bannerConnectivityManager.activeNetwork)
            capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } else {
            bannerConnectivityManager.activeNetworkInfo != null
                    && bannerConnectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
        }
        // The listener callbacks are empty, so the banner's outcome has no effect on the buttons.
        adManager.loadBanner(
            bannerContainer,
            bannerAdIds,
            true,
            false,
            isBannerOnline,
            object : BannerAdListener {
                override fun onAdFailedToLoad(path: String?) {
                }

                override fun onAdLoaded() {
                }

                override fun onFinish() {
                }
            }
        )

        // Back stores code 2 before the check, so pendingAction holds it whether or not the ad is
        // shown; with no loaded interstitial the screen just closes.
        backArrow.setOnClickListener {
            pendingAction = 2
            if (interstitialAd != null && interstitialLoaded) {
                interstitialAd.showInterstitial(getString(R.string.admob_interstitial_main_ids), SavingActivityListener(this@SavingAndSharingActivity))
            } else {
                finish()
            }
        }

        shareText.setOnClickListener {
            // A file Uri may be handed to another app only under a VM policy without checks.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            val share = Intent(Intent.ACTION_SEND)

            // The type is always image/png, whatever the file's real format, and the chooser title
            // comes from a string resource.
            share.type = "image/png"
            // The same File built from the extra in onCreate is sent, so the shared file is the
            // one shown in the preview.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            startActivity(Intent.createChooser(share, getString(R.string.photo_editor_share_image)))
        }

        // Album: with a loaded interstitial, only the ad is shown here and this handler does not
        // navigate itself; otherwise the screen is finished and the gallery is opened.
        albumText.setOnClickListener {
            pendingAction = 1
            if (interstitialAd != null) {
                if (interstitialLoaded) {
                    interstitialAd.showInterstitial(getString(R.string.admob_interstitial_main_ids), SavingActivityListener(this@SavingAndSharingActivity))
                } else {
                    // finish only marks the activity to close, so startActivity still runs, and
                    // this screen is not left on the back stack behind the gallery.
                    finish()
                    startActivity(Intent(this@SavingAndSharingActivity, SavedImageGalleryActivity::class.java))
                }
            } else {
                finish()
                startActivity(Intent(this@SavingAndSharingActivity, SavedImageGalleryActivity::class.java))
            }
        }

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.gallery_menu, menu)
        // Returning true makes the inflated gallery_menu items show in the toolbar that onCreate
        // set as the action bar.
        return true
    }

}
