/*
 * Lets the user get one image for the mirror editor and hands it to ImagesMirrorActivity. onCreate
 * builds the views, puts AlbumListFragment in frame_container and at once shows a dialog offering
 * camera or gallery. The camera path stores its output Uri in captureUri, which survives
 * recreation through the saved state and is read back in onActivityResult. A gallery pick arrives
 * through onPhotoPicked, guarded by isNavigating, which onResume clears. When the albums report
 * photos, onAlbumsLoaded starts a banner load on each call until one reports success.
 */
package com.developer.kok.collagemaker.activities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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
import app.ui.callbacks.AppPaths
import photo.editor.AppUtils

import java.io.File
import java.io.FileOutputStream

class SelectImageMirrorActivity : AppCompatActivity(), SelectedPhotoAdapter.SelectedPhotoListener,
    AlbumListFragment.AlbumListener, PhotoGridFragment.PhotoPickListener {

    /**
     * Set only in onActivityResult, either from captureUri after a camera shot or from the
     * returned data for request 9990. The share button sends whatever it holds, which is null
     * before any result.
     */
    private var imageUri: Uri? = null
    /**
     * The file Uri the camera is told to write to. It is set when the camera button is tapped and
     * kept across recreation under the key captureUri.
     */
    private var captureUri: Uri? = null

    private lateinit var recyclerView: RecyclerView

    private val selectedPaths: ArrayList<String> = ArrayList()
    private lateinit var adapter: SelectedPhotoAdapter
    /**
     * 10 in frame mode, otherwise 3, and used to format the selection prompt.
     */
    private var maxImageCount = 0
    /**
     * Comes from the isMaxImageCount intent extra and defaults to false. When true, the prompt
     * leaves out the count.
     */
    private var isMaxImageCount: Boolean = false

    private lateinit var imageCountView: TextView
    private lateinit var myAlbumView: TextView
    private lateinit var shareView: TextView

    private lateinit var selectMessage: String
    private lateinit var editorImageLayout: LinearLayout
    private lateinit var buttonControlsLayout: LinearLayout
    private lateinit var frameContainer: FrameLayout
    private lateinit var editorImageView: ImageView
    private lateinit var cameraDialog: Dialog

    private lateinit var cameraButton: TextView
    private lateinit var galleryButton: TextView
    private lateinit var backArrowView: ImageView


    /**
     * Stops a second pick from launching another ImagesMirrorActivity before finish takes effect.
     * It is cleared again in onResume.
     */
    private var isNavigating = false
    private lateinit var bannerAdLoader: BannerAdLoader
    private lateinit var bannerAdContainer: LinearLayout
    /**
     * Becomes true only when the loader reports onAdLoaded. Until then, every onAlbumsLoaded call
     * that finds photos starts another load.
     */
    private var isBannerAdLoaded = false

    override fun onAlbumsLoaded(hasPhoto: Boolean) {
        Log.i(
            "photoCheck",
            "SelectImageMirror isThereAnyPhoto Available : ${hasPhoto} : isBannerAdLoaded : ${isBannerAdLoaded}"
        )
        if (!hasPhoto) {
        } else {
            if (!isBannerAdLoaded) {
                val adUnitId = getString(R.string.admob_banner_main_ids)
                // Checks for an active Wi-Fi, Ethernet or cellular connection
                val connectivityManager =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // From Q on, the active network's transports decide. Older versions fall back to
                // NetworkInfo, and a missing active network counts as offline.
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
                // The container and the ad unit id from resources are the same on every call. The
                // connectivity result computed above goes in as the fifth argument.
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
                    })
            }
        }
    }

    /**
     * finish follows super, so the activity ends even if super only handled a fragment.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    // The camera may outlive this activity, so its output Uri is kept for the result.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("captureUri", captureUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the views are built, so a camera result delivered to a recreated activity
        // still finds the file Uri.
        captureUri = savedInstanceState?.getParcelable("captureUri")
        setContentView(R.layout.activity_select_image_editor)


        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        backArrowView = toolbar.findViewById<ImageView>(R.id.ivBackArrow)

        bannerAdLoader = BannerAdLoader(this)
        bannerAdContainer = findViewById(R.id.ads_container_layout_banner)

        backArrowView.setOnClickListener { finish() }

        // Frame mode allows up to 10 photos and other modes 3. For example, with frame mode off
        // the prompt is formatted with 3.
        maxImageCount = if (LandingActivity.isFrameMode) 10 else 3
        isMaxImageCount = intent.getBooleanExtra("isMaxImageCount", false)
        Log.i("imageMaxCount", "" + isMaxImageCount);

        myAlbumView = findViewById(R.id.ivMyAlbum)
        shareView = findViewById(R.id.ivImageShare)

        buttonControlsLayout = findViewById(R.id.lnButtonControls)
        recyclerView = findViewById(R.id.selectedImageRecyclerView)
        imageCountView = findViewById(R.id.imageCountView)
        editorImageLayout = findViewById(R.id.lnMyEditorImage)
        editorImageView = findViewById(R.id.ivImageEditor)
        frameContainer = findViewById(R.id.frame_container)

        fragmentManager.beginTransaction().add(R.id.frame_container, AlbumListFragment()).commit()


        // When the caller passes isMaxImageCount as true, a fixed prompt without a number replaces
        // the formatted one.
        selectMessage = if (!isMaxImageCount) {
            String.format(
                getString(R.string.please_select_photo),
                maxImageCount
            )
        } else {
            getString(R.string.please_select_photo_without_counting)
        }

        // The count in brackets starts at zero, so the label reads as the prompt followed by (0).
        imageCountView.text = selectMessage + "(0)"

        String.format(getString(R.string.you_need_photo), maxImageCount)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            LinearLayoutManager(this@SelectImageMirrorActivity, LinearLayoutManager.HORIZONTAL, false)

        adapter = SelectedPhotoAdapter(selectedPaths, this)
        recyclerView.adapter = adapter

        // finish runs first, so this screen leaves the back stack and the saved-images gallery
        // opens in its place. startActivity still works on a finishing activity.
        myAlbumView.setOnClickListener {
            finish()
            val intent = Intent(this@SelectImageMirrorActivity, SavedImageGalleryActivity::class.java)
            startActivity(intent)
        }
        // Shares imageUri as an image stream with read permission granted. Before any result,
        // imageUri is null and the intent carries a null stream.
        shareView.setOnClickListener {
            // A VM policy built with no checks replaces the current one before a file Uri is put
            // into an intent.
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())

            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            shareIntent.type = "image/*"
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            startActivity(Intent.createChooser(shareIntent, "Share images ..."))
        }

        // The choice dialog is built and shown on every onCreate. It is cancelable, so dismissing
        // it leaves the album list underneath in use.
        cameraDialog = Dialog(this@SelectImageMirrorActivity)
        cameraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        cameraDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        cameraDialog.setCancelable(true)
        cameraDialog.setContentView(R.layout.dialog_camera_image)

        cameraButton = cameraDialog.findViewById(R.id.btnCamera)
        galleryButton = cameraDialog.findViewById(R.id.btnGallery)

        cameraDialog.show()

        // Gallery only closes the dialog, because the album list added earlier already serves as
        // the picker.
        galleryButton.setOnClickListener {
            cameraDialog.dismiss()
        }
        cameraButton.setOnClickListener {
            cameraDialog.dismiss()
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            // Every capture goes to the same Editor_Edit.png under Documents/PhotoEditor in public
            // storage, so a new shot overwrites the previous one.
            val path: String =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    .toString() + "/PhotoEditor"
            val folder = File(path)
            folder.mkdirs()
            val photo = File(folder, "Editor_Edit.png")
            val parent = photo.parentFile
            if (!parent.exists()) {
                parent.mkdirs()
            }
            // The plain file Uri is stored before launch because a capture with EXTRA_OUTPUT does
            // not have to return the Uri in its result data.
            captureUri = Uri.fromFile(photo)
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
            Log.i("outPutUri", "" + captureUri)
            // Request code 1 matches the camera branch in onActivityResult.
            startActivityForResult(
                cameraIntent,
                1
            )
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, and the screen stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // Request 1 means the camera has written to captureUri. Its string form goes
                    // to ImagesMirrorActivity with isGallery false, and this screen closes.
                    // Concatenating with an empty string turns a null Uri into the text null.
                    imageUri = captureUri
                    val intent =
                        Intent(this@SelectImageMirrorActivity, ImagesMirrorActivity::class.java)
                    intent.putExtra("mirrorImageUri", "" + imageUri)
                    intent.putExtra("isGallery", false)
                    startActivity(intent)
                    finish()
                }
                // Request 9990 shows the returned image in place of the album list, sets it on
                // editorImageView and writes a PNG copy to AppPaths.saveDirectory.
                9990 -> {
                    imageUri = data!!.data
                    frameContainer.visibility = View.GONE
                    editorImageLayout.visibility = View.VISIBLE
                    buttonControlsLayout.visibility = View.VISIBLE

                    Log.i("imageUri", "resultant : " + imageUri)

                    editorImageView.setImageURI(imageUri)
                    // The Uri's path is used directly as a file path, so the decode reads from
                    // that location.
                    val file = File(imageUri!!.path!!)
                    try {
                        val croppedBmp =
                            BitmapFactory.decodeFile(file.path)
                        // Colons in the timestamp become hyphens in the file name, so a value such
                        // as 10:15:30 gives 10-15-30.png.
                        val fileName =
                            AppUtils.getTimestamp().replace(":", "-") + ".png"
                        val saveDir = File(
                            AppPaths.saveDirectory
                        )
                        if (!saveDir.exists()) {
                            saveDir.mkdirs()
                        }
                        val savedFile =
                            File(saveDir, fileName)
                        // use closes the stream after compress, even if compress throws. PNG is
                        // lossless, so the quality value of 100 has no effect.
                        FileOutputStream(savedFile).use {
                            croppedBmp.compress(
                                Bitmap.CompressFormat.PNG,
                                100,
                                it
                            )
                        }
                        AppUtils.scanFile(savedFile.absolutePath, this@SelectImageMirrorActivity)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } catch (e: OutOfMemoryError) {
                        e.printStackTrace()
                    }
                }

            }
        }
    }

    /**
     * A gallery pick goes straight to ImagesMirrorActivity with the path string and isGallery
     * true. The isNavigating check lets only the first pick through until onResume.
     */
    override fun onPhotoPicked(photo: String) {

        if (!isNavigating) {
            isNavigating = true
            val intent =
                Intent(this@SelectImageMirrorActivity, ImagesMirrorActivity::class.java)
            intent.putExtra("mirrorImageUri", photo)
            intent.putExtra("isGallery", true)
            Log.i("myFileString", "Other Activity : " + photo)
            startActivity(intent)
            finish()
        }
    }

    override fun onRemove(photo: String) {}

    override fun onResume() {
        super.onResume()
        // Cleared whenever the screen comes back into view, so a later pick can navigate again.
        isNavigating = false;
    }
}
