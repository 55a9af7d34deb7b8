/*
 * Collects downloaded package images for a background or for stickers and returns their paths to
 * the caller. A PackageFragment built for packageType supplies picks through onPhotoPicked. The
 * horizontal strip, backed by SelectedPhotoAdapter, shows the current picks and reports removals
 * through onRemove. Both callbacks keep selectedImages, the strip and the count label in step. The
 * save button checks the count and may show an interstitial whose PackageResultListener takes
 * over; otherwise it calls finishWithSelection, which puts the list in the result and closes the
 * screen.
 */
package com.developer.kok.collagemaker.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SelectedPhotoAdapter
import app.collage.editor.core.ads.BannerAdLoader
import app.collage.InterstitialAdLoader
import app.collage.listener.BannerAdListener
import app.collage.maker.core.editor.PackageAdListener
import app.collage.maker.core.editor.PackageResultListener
import app.collage.maker.core.editor.fragments.PackageFragment
import app.gallery.picker.PhotoGridFragment
import com.developer.kok.collagemaker.R
import androidx.appcompat.app.AppCompatActivity
import java.io.File

class DownloadedPackageActivity : AppCompatActivity(), SelectedPhotoAdapter.SelectedPhotoListener, PhotoGridFragment.PhotoPickListener {
    lateinit var selectedImagesView: RecyclerView
    lateinit var countView: TextView
    lateinit var backArrow: ImageView
    lateinit var saveButton: TextView
    lateinit var headerText: TextView
    lateinit var imagesAdapter: SelectedPhotoAdapter
    lateinit var adHelper: BannerAdLoader
    lateinit var bannerContainer: LinearLayout
    /**
     * Picked image paths in pick order; no path appears twice, because onPhotoPicked removes
     * before it adds. The list is shared with imagesAdapter, which is notified after every change.
     */
    val selectedImages =
        ArrayList<String>()
    /**
     * Upper bound on picks, checked in onPhotoPicked; for backgrounds it is also the minimum that
     * save requires.
     */
    var maxCount: Int = 0
    /**
     * When true, save enforces no minimum; the cap in onPhotoPicked still applies.
     */
    var unlimitedCount: Boolean = false
    var packageType: String? =
        "background"
    lateinit var countLabel: String
    lateinit var limitMessage: String
    lateinit var interstitialAd: InterstitialAdLoader
    /**
     * When true, save shows the interstitial instead of finishing; it starts false.
     */
    @JvmField var adEnabled: Boolean = false

    /**
     * Back leaves a package's items for the package list first, then closes the screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_photo)
        val toolbar: Toolbar =
            findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        backArrow = findViewById<ImageView>(R.id.ivBackArrow)
        saveButton = findViewById<TextView>(R.id.tvSaveOrShare)
        headerText = findViewById<TextView>(R.id.tvTextHeader)
        // These extras are read, but both branches below overwrite maxCount and unlimitedCount
        // from packageType alone.
        maxCount = getIntent().getIntExtra(
            "imageCount",
            0
        )
        unlimitedCount = getIntent().getBooleanExtra(
            "isMaxImageCount",
            false
        )
        packageType = getIntent().getStringExtra(
            "packageType"
        )
        // A background takes exactly one image. Any other type, including a missing packageType,
        // gets up to 20 and no minimum.
        if (("background" == packageType)) {
            maxCount = 1
            unlimitedCount = false
            headerText.setText(
                "Background"
            )
        } else {
            maxCount = 20
            unlimitedCount = true
            headerText.setText(
                "Stickers"
            )
        }
        selectedImagesView = findViewById<RecyclerView>(R.id.selectedImageRecyclerView)
        countView = findViewById<TextView>(R.id.imageCountView)
        // Limited types format maxCount into the prompt string, and the unlimited case uses a
        // prompt without a number; wherever the label is shown, the current pick count is appended
        // in parentheses.
        countLabel =
            if (!unlimitedCount) String.format(
                getString(
                    R.string.please_select_photo
                ), maxCount
            ) else getString(
                R.string.please_select_photo_without_counting
            )
        // Starts at zero picks; onPhotoPicked and onRemove rewrite it with the live count.
        countView.setText(
            countLabel + "(" + 0 + ")"
        )
        // Formatted with maxCount like the prompt; it is shown when onPhotoPicked refuses a pick
        // because the list is full.
        limitMessage =
            String.format(getString(R.string.you_need_photo), maxCount)
        selectedImagesView.setHasFixedSize(
            true
        )
        selectedImagesView.setLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        imagesAdapter = SelectedPhotoAdapter(
            selectedImages,
            this
        )
        // Fit-center is on only for exactly "sticker". Other non-background types still get the
        // 20-image limit.
        if (("sticker" == packageType)) {
            // Set before the adapter is attached, so the first bind already uses it.
            imagesAdapter.fitCenter = true
        } else {
            imagesAdapter.fitCenter = false
        }
        imagesAdapter.notifyDataSetChanged()
        selectedImagesView.setAdapter(
            imagesAdapter
        )
        val fragment =
            PackageFragment()
        val args: Bundle = Bundle()
        args.putString(
            "packageType",
            packageType
        )
        fragment.setArguments(
            args
        )
        // Uses the platform fragment manager rather than supportFragmentManager; the fragment
        // receives packageType in its arguments.
        getFragmentManager().beginTransaction().replace(
            R.id.frame_container,
            fragment
        )
            .commit()
        adHelper = BannerAdLoader(
            this
        )
        bannerContainer = findViewById<LinearLayout>(R.id.ads_container_layout_banner)
        interstitialAd = InterstitialAdLoader(
            this
        )
        Log.d(
            "AdsInformation",
            "Call Admob Splash Interstitial"
        )
        interstitialAd.loadInterstitial(
            getString(
                R.string.admob_interstitial_main_ids
            ),
            true,
            false,
            isNetworkConnected(),
            PackageAdListener(
                this
            )
        )
        adHelper.loadBanner(
            bannerContainer,
            getString(
                R.string.admob_banner_main_ids
            ),
            true,
            false,
            isNetworkConnected(),
            object : BannerAdListener {
                override
                fun onAdFailedToLoad(error: String) {
                }

                override
                fun onAdLoaded() {
                }

                override
                fun onFinish() {
                }
            })
        backArrow.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                finish()
            }
        })
        saveButton.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                // Example: a background with no pick has 0 < 1 and a limit, so the prompt is
                // shown; stickers skip this check and rely on finishWithSelection to reject an
                // empty list.
                if ((selectedImages.size < maxCount) && !unlimitedCount) {
                    Toast.makeText(
                        this@DownloadedPackageActivity,
                        countLabel,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    if ((interstitialAd != null)) {
                        // With adEnabled true, the click ends after showing the interstitial,
                        // without setting a result or finishing here.
                        if (adEnabled) {
                            interstitialAd.showInterstitial(
                                getString(
                                    R.string.admob_interstitial_main_ids
                                ),
                                PackageResultListener(
                                    this@DownloadedPackageActivity
                                )
                            )
                            return
                        }
                    }
                    finishWithSelection()
                }
            }
        })
    }

    override
    fun onPhotoPicked(photoPath: String) {
        // Full means the size equals maxCount: a background refuses a second pick until the first
        // is removed, and stickers refuse the 21st. This check runs before the duplicate handling,
        // so re-picking a path that is already chosen is also refused when the list is full.
        if (selectedImages.size == maxCount) {
            Toast.makeText(
                this,
                limitMessage, Toast.LENGTH_SHORT
            )
                .show()
        } else {
            // Removing first moves a repeated pick to the end instead of adding it twice: picking
            // a when the list is [a, b] gives [b, a], and the count stays the same.
            selectedImages.remove(
                photoPath
            )
            selectedImages.add(
                photoPath
            )
            imagesAdapter.notifyDataSetChanged()
            countView.setText(
                countLabel + "(" + selectedImages.size + ")"
            )
        }
    }

    override
    fun onRemove(photoPath: String) {
        // Removing a path that is not in the list changes nothing, but the strip and the label are
        // still refreshed.
        selectedImages.remove(
            photoPath
        )
        imagesAdapter.notifyDataSetChanged()
        countView.setText(
            countLabel + "(" + selectedImages.size + ")"
        )
    }

    /**
     * Non-background types need at least one image. The result code is RESULT_OK, and
     * "selectedImages" carries the list of paths.
     */
    fun finishWithSelection() {
        // Only the non-background branch can return early without finishing; the background branch
        // always sets RESULT_OK and finishes, even with an empty list.
        if (("background" != packageType)) {
            if ((selectedImages.size == 0)
            ) {
                Toast.makeText(
                    this,
                    "Please Select Sticker ...",
                    Toast.LENGTH_SHORT
                )
                    .show()
                return
            } else {
                val i: Intent = Intent()
                i.putExtra(
                    "selectedImages",
                    selectedImages
                )
                setResult(
                    RESULT_OK,
                    i
                )
                if ((selectedImages != null && selectedImages.size > 0)) {
                    // Builds a per-image id from the package type and file; the result is not used.
                    for (path: String in selectedImages) {
                        if (((packageType != null) && (path != null) && (packageType!!.length > 0) && (path.length > 0))) {
                            // Example: packageType "sticker" and path "/x/pack1/a.png" give
                            // "sticker/pack1_a.png"; a path with no parent, such as "a.png", gives
                            // "sticker/_a.png".
                            var uniqueId: String? = (packageType + "/")
                            val image: File =
                                File(
                                    path
                                )
                            if (image.getParentFile() != null) {
                                uniqueId += image.getParentFile().getName()
                            }
                            uniqueId += (("_" + image.getName()))
                        }
                    }
                }
            }
        } else {
            val i: Intent = Intent()
            i.putExtra(
                "selectedImages",
                selectedImages
            )
            setResult(
                RESULT_OK,
                i
            )
            if ((selectedImages != null && selectedImages.size > 0)) {
                // Builds a per-image id from the package type and file; the result is not used.
                for (path: String in selectedImages) {
                    if (((packageType != null) && (path != null) && (packageType!!.length > 0) && (path.length > 0))) {
                        var uniqueId: String? = (packageType + "/")
                        val image: File =
                            File(
                                path
                            )
                        if (image.getParentFile() != null) {
                            uniqueId += image.getParentFile().getName()
                        }
                        uniqueId += (("_" + image.getName()))
                    }
                }
            }
        }
        // Reached after either branch sets the result; the early return above is the only way out
        // without finishing.
        finish()
    }

    // Reports whether the device currently has a usable network connection.
    private fun isNetworkConnected(): Boolean {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            return networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } else if (manager.activeNetworkInfo != null) {
            return manager.activeNetworkInfo!!.isConnectedOrConnecting
        }
        return false
    }
}
