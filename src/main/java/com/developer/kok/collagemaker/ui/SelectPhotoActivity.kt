/*
 * Lets the user pick photos: an album list fragment fills the container, picks arrive through
 * PhotoPickListener and are appended to the companion list selectedImages, which a horizontal
 * strip shows with a running count. At most 10 photos are accepted in frame mode and 3 otherwise,
 * and the save view returns the list as the "selectedImages" extra with RESULT_OK. Because
 * selectedImages lives in the companion object, one list is shared by every instance and outlives
 * the activity; this code never clears it. The banner ad is requested only after the album
 * fragment reports that photos exist, and is not requested again once it has loaded.
 */
package com.developer.kok.collagemaker.ui

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SelectedPhotoAdapter
import app.collage.editor.core.ads.BannerAdLoader
import app.collage.listener.BannerAdListener
import app.gallery.picker.AlbumListFragment
import app.gallery.picker.PhotoGridFragment
import com.developer.kok.collagemaker.LandingActivity
import com.developer.kok.collagemaker.R
import photo.editor.AppUtils

class SelectPhotoActivity(
) : AppCompatActivity(), SelectedPhotoAdapter.SelectedPhotoListener, AlbumListFragment.AlbumListener, PhotoGridFragment.PhotoPickListener {

    companion object{
        /**
         * JvmField exposes this to Java callers as a plain static field,
         * SelectPhotoActivity.selectedImages.
         */
        @JvmField val selectedImages: ArrayList<String> = ArrayList()
    }

    lateinit var recyclerView: RecyclerView
    lateinit var imageCountView: TextView
    private lateinit var adapter: SelectedPhotoAdapter
    private lateinit var youNeedPhotoText: String
    /**
     * Set from the "isMaxImageCount" extra; it only swaps the prompt to the text without a count,
     * while onPhotoPicked still enforces requiredCount.
     */
    private var maxImageCountRequested = false
    private var requiredCount = 0
    private lateinit var pleaseSelectText: String
    private lateinit var backArrow: ImageView
    private lateinit var saveOrShareView: TextView

    private lateinit var bannerAds: BannerAdLoader
    private lateinit var adsContainerLayout: LinearLayout
    /**
     * Set only in onAdLoaded, so a failed or pending load leaves it false and the next
     * onAlbumsLoaded call that reports photos requests the banner again.
     */
    private var bannerAdLoaded = false

    override fun onAlbumsLoaded(isThereAnyPhoto: Boolean) {

        Log.i("photoCheck","SelectImageMirror" +
                " isThereAnyPhoto Available : " + isThereAnyPhoto +
                " : isBannerAdLoaded : " + bannerAdLoaded)
        // if there is any photo then load banner ad
        if (isThereAnyPhoto && !bannerAdLoaded){
            bannerAds.loadBanner(
                this.adsContainerLayout,
                this.getString(R.string.admob_banner_main_ids),
                true,
                false,
                AppUtils.isNetworkConnected(this@SelectPhotoActivity),
                object : BannerAdListener{
                    override fun onAdLoaded() {
                        bannerAdLoaded = true
                    }

                    override fun onFinish() {
                    }

                    override fun onAdFailedToLoad(selectedFilePath: String?) {
                    }
                }
            )
        }
    }

    override fun onBackPressed() {
        val currentFragment: Fragment? = fragmentManager
            .findFragmentById(R.id.frame_container)
        // Only the album list, the root fragment, hands off to PhotoNavigator.reset(); any
        // fragment above it, such as a photo grid, is popped instead.
        if (currentFragment != null && currentFragment is AlbumListFragment){
            PhotoNavigator.reset()
        } else {
            fragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_photo)

        bannerAds = BannerAdLoader(this)
        adsContainerLayout = findViewById<LinearLayout>(R.id.ads_container_layout_banner)

        backArrow = findViewById(R.id.ivBackArrow)
        saveOrShareView = findViewById(R.id.tvSaveOrShare)

        // For example, in frame mode requiredCount is 10, so the prompt and the "you need" text
        // are both formatted with 10.
        requiredCount = if(LandingActivity.isFrameMode) 10 else 3
        maxImageCountRequested = intent.getBooleanExtra("isMaxImageCount", false)
        recyclerView = findViewById(R.id.selectedImageRecyclerView)
        imageCountView = findViewById(R.id.imageCountView)
        pleaseSelectText = if(!maxImageCountRequested){
            String.format(getString(R.string.please_select_photo), requiredCount)
        } else getString(R.string.please_select_photo_without_counting)
        // The count in brackets starts at "(0)"; onPhotoPicked and onRemove rebuild the same text
        // with the current list size.
        imageCountView.text = "$pleaseSelectText(0)"
        youNeedPhotoText = String.format(getString(R.string.you_need_photo), requiredCount)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets the same list instance, so the adds and removes below only need
        // notifyDataSetChanged to show.
        adapter = SelectedPhotoAdapter(selectedImages, this)
        recyclerView.adapter = adapter

        // Unlike PhotoCollageActivity, this replaces the fragment on every onCreate, including
        // recreation.
        fragmentManager
            .beginTransaction()
            .replace(R.id.frame_container, AlbumListFragment())
            .commit()

        backArrow.setOnClickListener { finish() }

        saveOrShareView.setOnClickListener {
            // With an empty list a toast is shown and the activity stays open.
            if(selectedImages.size > 0){
                setResult(
                    RESULT_OK,
                    Intent().putExtra(
                        "selectedImages",
                        selectedImages
                    )
                )
                finish()
            } else Toast.makeText(
                this@SelectPhotoActivity, "Photo Not Selected ...",
                Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPhotoPicked(path: String) {
        // With requiredCount 3, picks are appended until the list holds 3, and a fourth pick only
        // shows the toast; the same path can be appended more than once.
        if(selectedImages.size == requiredCount){
            Toast.makeText(this, youNeedPhotoText, Toast.LENGTH_SHORT).show()
        } else {
            selectedImages.add(path)
            adapter.notifyDataSetChanged()
            imageCountView.text = "$pleaseSelectText" +
                    "(${selectedImages.size})"
        }
    }

    override fun onRemove(path: String) {
        // List.remove drops only the first match, so a path picked twice needs two removals.
        selectedImages.remove(path)
        adapter.notifyDataSetChanged()
        imageCountView.text = "$pleaseSelectText" +
                "(${selectedImages.size})"
        (fragmentManager.findFragmentById(R.id.frame_container) as? PhotoGridFragment)?.photoAdapter?.notifyDataSetChanged()
    }
}
