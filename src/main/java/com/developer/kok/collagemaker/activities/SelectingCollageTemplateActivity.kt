/*
 * Lets the user pick one photo from the album fragments and returns its path to the calling
 * activity. Picks from the photo grid arrive in onPhotoPicked and are appended to selectedPaths,
 * which feeds the horizontal strip. onRemove takes them out, and both methods refresh the adapter
 * and the count text. The save button returns the first path under keyName with RESULT_OK.
 * onAlbumsLoaded starts a banner load once photos exist, and onBackPressed walks back through the
 * fragments before leaving.
 */
package com.developer.kok.collagemaker.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.developer.kok.collagemaker.LandingActivity
import com.developer.kok.collagemaker.R

import androidx.appcompat.app.AppCompatActivity

import app.adapters.SelectedPhotoAdapter
import app.collage.editor.core.ads.BannerAdLoader
import app.collage.listener.BannerAdListener
import app.gallery.picker.AlbumListFragment
import app.gallery.picker.PhotoGridFragment

class SelectingCollageTemplateActivity : AppCompatActivity(), SelectedPhotoAdapter.SelectedPhotoListener,
    AlbumListFragment.AlbumListener, PhotoGridFragment.PhotoPickListener {

    private lateinit var recyclerView: RecyclerView

    /**
     * Given to the adapter. Every change here is followed by notifyDataSetChanged and a new count
     * text.
     */
    private val selectedPaths: ArrayList<String> = ArrayList()
    private lateinit var adapter: SelectedPhotoAdapter
    private var maxImageCount = 0
    private var isMaxImageCount: Boolean = false

    private lateinit var imageCountView: TextView

    private lateinit var selectMessage: String
    private lateinit var limitMessage: String
    private lateinit var backArrowView: ImageView
    private lateinit var saveOrShareView: TextView
    private lateinit var bannerAdLoader: BannerAdLoader
    private lateinit var bannerAdContainer: LinearLayout
    /**
     * Set only by the banner listener's onAdLoaded.
     */
    private var isBannerAdLoaded = false

    /**
     * Loads the banner only when photos exist and no load has reported onAdLoaded yet.
     */
    override fun onAlbumsLoaded(hasPhoto: Boolean) {
        Log.i(
            "photoCheck",
            "SelectCollageTemplate isThereAnyPhoto Available : ${hasPhoto} : isBannerAdLoaded : ${isBannerAdLoaded}"
        )
        if (!hasPhoto) {
        } else {
            if (!isBannerAdLoaded) {
                val adUnitId = getString(R.string.admob_banner_main_ids)
                // Checks for an active Wi-Fi, Ethernet or cellular connection
                val connectivityManager =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // From Q on, the active network's transports decide. Older versions use
                // NetworkInfo and treat a missing network as offline.
                val hasNetwork = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                } else if (connectivityManager.activeNetworkInfo != null) {
                    connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
                } else {
                    false
                }
                bannerAdLoader.loadBanner(
                    bannerAdContainer, adUnitId, true,
                    false,
                    hasNetwork,
                    object : BannerAdListener {
                        override fun onAdFailedToLoad(error: String) {
                        }


                        override fun onAdLoaded() {
                            isBannerAdLoaded = true
                        }

                        override fun onFinish() {
                        }
                    }
                )
            }

        }
    }

    /**
     * Never finishes the screen directly. super.onBackPressed() runs on the album list; anywhere else the fragment
     * back stack is popped, for example from the photo grid back to the albums.
     */
    override fun onBackPressed() {
        val fragment = fragmentManager.findFragmentById(R.id.frame_container)
        if (fragment != null && fragment is AlbumListFragment) {
            super.onBackPressed()
        } else {
            fragmentManager.popBackStack()
        }
    }

    override fun onPhotoPicked(photo: String) {
        // At the limit the pick is refused and limitMessage is shown. With the limit of 1, the
        // first pick is added and a second shows the toast until that photo is removed.
        if (selectedPaths.size == maxImageCount) {
            Toast.makeText(this, limitMessage, Toast.LENGTH_SHORT).show()
        } else {
            selectedPaths.add(photo)
            adapter.notifyDataSetChanged()
            imageCountView.text = selectMessage + "(${selectedPaths.size})"
        }
    }

    /**
     * remove drops the first equal path and does nothing if the path is absent. The count text is
     * rebuilt either way, so removing the only photo gives (0).
     */
    override fun onRemove(photo: String) {
        selectedPaths.remove(photo)
        adapter.notifyDataSetChanged()
        imageCountView.text = selectMessage + "(${selectedPaths.size})"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_photo)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)


        bannerAdLoader = BannerAdLoader(this)
        bannerAdContainer = findViewById(R.id.ads_container_layout_banner)
        backArrowView = findViewById(R.id.ivBackArrow)
        saveOrShareView = findViewById(R.id.tvSaveOrShare)

        maxImageCount = if (LandingActivity.isFrameMode) 10 else 3
        // The limit ends up as 1 whatever the mode, and both messages below are formatted with it.
        maxImageCount = 1

        // When true, the numbered prompt is swapped for a fixed text without a count.
        isMaxImageCount = intent.getBooleanExtra("isMaxImageCount", false)


        recyclerView = findViewById(R.id.selectedImageRecyclerView)
        imageCountView = findViewById(R.id.imageCountView)

        selectMessage = if (!isMaxImageCount) {
            String.format(
                getString(R.string.please_select_photo),
                maxImageCount
            )
        } else {
            getString(R.string.please_select_photo_without_counting)
        }

        imageCountView.text = selectMessage + "(0)"

        // Shown by onPhotoPicked when the limit is reached.
        limitMessage = String.format(getString(R.string.you_need_photo), maxImageCount)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        adapter = SelectedPhotoAdapter(selectedPaths, this)
        recyclerView.adapter = adapter

        // replace leaves only the album list in frame_container, so onBackPressed finds
        // AlbumListFragment there at first.
        fragmentManager.beginTransaction().replace(R.id.frame_container, AlbumListFragment()).commit()


        // The toolbar arrow finishes directly and skips the fragment handling done in
        // onBackPressed.
        backArrowView.setOnClickListener { finish() }

        // Returns the first selected path as the keyName extra with RESULT_OK. With nothing
        // selected, a toast shows and the screen stays open.
        saveOrShareView.setOnClickListener {
            if (selectedPaths.size > 0) {

                val dataIntent = Intent()
                dataIntent.putExtra("keyName", selectedPaths.get(0))
                setResult(Activity.RESULT_OK, dataIntent);

                finish()
            } else {
                Toast.makeText(
                    this@SelectingCollageTemplateActivity,
                    "Photo Not Selected ...",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
