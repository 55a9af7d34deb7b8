/*
 * Lists saved photos through a SavedAlbumFragment placed in frame_container, and requests a banner
 * ad when that fragment reports through setLoading that a photo exists. The fragment is replaced
 * with a fresh instance on each onResume. The ad loader and banner container are set in onCreate,
 * which runs before onResume, so they are ready whenever setLoading is called. The back arrow just
 * finishes the activity.
 */
package com.developer.kok.collagemaker.activities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.collage.editor.core.ads.BannerAdLoader
import app.collage.listener.BannerAdListener
import app.gallery.picker.SavedAlbumFragment
import com.developer.kok.collagemaker.R

/**
 * Saved Image Gallery Activity
 * Shows the saved photos in a [SavedAlbumFragment] and loads a banner ad
 * once the fragment reports that a photo is available.
 */
class SavedImageGalleryActivity : AppCompatActivity(), SavedAlbumFragment.LoadingListener {

    internal lateinit var backArrow: ImageView
    internal lateinit var adManager: BannerAdLoader
    internal lateinit var bannerContainer: LinearLayout
    /**
     * Becomes true only when the loader calls onAdLoaded. Until then, another report of available
     * photos requests the banner again.
     */
    private var isBannerAdLoaded = false

    /**
     * There are two cases: false, or a banner that has already loaded, does nothing; true while no
     * banner has loaded builds the online flag and calls loadBanner. Every report that arrives
     * before onAdLoaded starts another request.
     */
    override fun setLoading(isPhotoAvailable: Boolean) {
        Log.i("photoCheck", "isThereAnyPhoto Available : $isPhotoAvailable : isBannerAdLoaded : $isBannerAdLoaded")
        if (isPhotoAvailable && !isBannerAdLoaded) {
            val bannerAdIds = getString(R.string.admob_banner_main_ids)
            // Online when Wi-Fi, Ethernet or cellular is available
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Same network test as the other screens: a Wi-Fi, Ethernet or cellular transport on
            // Android 10 and up, otherwise the NetworkInfo connected-or-connecting flag.
            val isOnline = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            } else {
                connectivityManager.activeNetworkInfo != null
                        && connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
            }
            adManager.loadBanner(
                bannerContainer,
                bannerAdIds,
                true,
                false,
                isOnline,
                object : BannerAdListener {
                    override fun onAdFailedToLoad(path: String?) {
                    }

                    override fun onAdLoaded() {
                        isBannerAdLoaded = true
                    }

                    override fun onFinish() {
                    }
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_image_gallery)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        adManager = BannerAdLoader(this)
        bannerContainer = findViewById(R.id.ads_container_layout_banner)


        backArrow = toolbar.findViewById(R.id.ivBackArrow)
        backArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Replacing the fragment on every resume rebuilds the album, so the list reflects files
        // changed while the activity was in the background; the commit runs asynchronously, after
        // onResume returns.
        fragmentManager.beginTransaction().replace(R.id.frame_container, SavedAlbumFragment())
            .commit()
    }
}
