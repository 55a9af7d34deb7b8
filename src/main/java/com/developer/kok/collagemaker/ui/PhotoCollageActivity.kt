/*
 * Hosts a collage screen in a single frame container and, on first creation only, picks the
 * fragment to show from the "methodType" intent extra, then loads a banner ad into the ad
 * container. Back presses are routed by the fragment currently in that container: the two starting
 * fragments hand off to PhotoNavigator.reset(), and anything deeper pops the fragment back stack.
 * A share-click flag is carried across recreation through the saved-instance bundle and cleared
 * again on resume. The activity also supplies a frame colour through FrameColorHolder and shows a
 * toast when a frame is shared.
 */
package com.developer.kok.collagemaker.ui

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.collage.editor.core.ads.BannerAdLoader
import app.collage.photo.editor.listeners.FrameColorHolder
import app.collage.photo.editor.listeners.SharedFrameListener
import app.collage.listener.BannerAdListener
import app.gallery.picker.BaseFragment
import app.gallery.picker.PhotoCollageFragment
import app.collage.photo.editor.gallery.picker.SelectFrameFragment
import com.developer.kok.collagemaker.R
import photo.editor.AppUtils

class PhotoCollageActivity : AppCompatActivity(), FrameColorHolder,
    SharedFrameListener {
    /**
     * Default colour read through FrameColorHolder; it is not written to the saved-instance
     * bundle, so recreation brings it back to green.
     */
    override var frameColor = Color.GREEN
    private var clickedShareButton = false
    lateinit var bannerAds: BannerAdLoader
    lateinit var adsContainerLayout: LinearLayout

    override fun onBackPressed() {
        // The cast to BaseFragment? lets an empty container give null, which falls to
        // popBackStack, but a fragment that is not a BaseFragment would throw ClassCastException
        // here.
        val currentFragment = fragmentManager
            .findFragmentById(R.id.frame_container) as BaseFragment?
        if (currentFragment is PhotoCollageFragment
            || currentFragment is SelectFrameFragment
        ) {
            PhotoNavigator.reset()
        } else {
            fragmentManager.popBackStack()
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photocollage)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.app_name)

        bannerAds = BannerAdLoader(this)
        adsContainerLayout = findViewById<LinearLayout>(R.id.ads_container_layout_banner)
        // Fragments are added only on a fresh start, because after recreation the framework
        // restores the one already in the container and replacing it would drop its state.
        if (savedInstanceState == null) {
            // A missing extra defaults to 1 and gives PhotoCollageFragment; any other value, such
            // as 0 or 2, gives SelectFrameFragment.
            if(intent.getIntExtra("methodType", 1) == 1){
                Log.i("fragmentCalling","PhotoCollageFragment Called")
                fragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.frame_container,
                        PhotoCollageFragment()
                    )
                    .commit()
            } else {
                Log.i("fragmentCalling","SelectFrameFragment Called")
                fragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.frame_container,
                        SelectFrameFragment()
                    )
                    .commit()
            }
        } else {
            // Restores the flag saved in onSaveInstanceState under the same key.
            clickedShareButton = savedInstanceState.getBoolean(
                "mClickedShareButton", false
            )
        }

        // Connectivity is checked once here, so a network that comes up later does not trigger
        // another load from this activity.
        bannerAds.loadBanner(
            this.adsContainerLayout,
            this.getString(R.string.admob_banner_main_ids),
            true,
            false,
            AppUtils.isNetworkConnected(this@PhotoCollageActivity),
            object : BannerAdListener{
                override fun onAdLoaded() {
                }

                override fun onFinish() {
                }

                override fun onAdFailedToLoad(selectedFilePath: String?) {
                }
            }
        )
    }


    override fun onSharedFrame(path: String) {
        Toast.makeText(
            this@PhotoCollageActivity,
            "Shared image frame: $path",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Clears the flag on every resume, so a share click counts only up to the next time the
     * activity comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        if (clickedShareButton) {
            clickedShareButton = false
        }
    }

    override fun onSaveInstanceState(out: Bundle) {//呼叫系統_系統讓資料在記憶體中存活
        super.onSaveInstanceState(out)
        out.putBoolean(
            "mClickedShareButton",
            clickedShareButton
        )
    }
}
