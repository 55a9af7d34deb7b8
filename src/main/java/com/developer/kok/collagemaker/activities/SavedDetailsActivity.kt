/*
 * Shows one saved image, named by a file path in the "imageInfo" extra, with a preview, an info
 * dialog giving its name, path and size in KB, a share button and a banner ad. All setup happens
 * in onCreate. The path becomes a file Uri used by both the preview and the share intent. The
 * dialog is filled once and only shown on a click. The banner is requested with an online flag
 * read from the active network.
 */
package com.developer.kok.collagemaker.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.collage.editor.core.ads.BannerAdLoader
import app.collage.listener.BannerAdListener
import com.developer.kok.collagemaker.R
import java.io.File

class SavedDetailsActivity : AppCompatActivity() {
    internal lateinit var nameText: TextView
    internal lateinit var pathText: TextView
    internal lateinit var sizeText: TextView
    internal lateinit var previewImage: ImageView
    internal lateinit var detailButton: ImageView
    internal lateinit var shareButton: ImageView
    internal lateinit var infoDialog: Dialog
    internal lateinit var adManager: BannerAdLoader
    internal lateinit var bannerContainer: LinearLayout
    internal lateinit var imageUri: Uri
    internal lateinit var imagePath: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_saved)


        previewImage = findViewById<View>(R.id.ivImage) as ImageView
        val deleteImage = findViewById<View>(R.id.ivImageDelete) as ImageView
        detailButton = findViewById<View>(R.id.ivImageDetail) as ImageView
        shareButton = findViewById<View>(R.id.ivImageShare) as ImageView

        adManager = BannerAdLoader(this)
        bannerContainer = findViewById<LinearLayout>(R.id.ads_container_layout_banner)

        // The extra is required; if the intent lacks it, the !! throws and the activity fails to
        // open.
        imagePath = intent.getStringExtra("imageInfo")!!
        imageUri = Uri.fromFile(File(imagePath))

        Log.i("imageInfo", "intent : $imagePath")

        // The name is whatever follows the last slash, so "/x/y/pic.png" gives "pic.png"; a path
        // with no slash gives index -1, so the whole string is used.
        val index = imagePath.lastIndexOf("/")
        val fileName = imagePath.substring(index + 1, imagePath.length)

        previewImage.setImageURI(imageUri)

        val file = File(imageUri.path!!)
        // Integer division rounds down: a 1536-byte file shows 1, and any file under 1024 bytes
        // shows 0.
        val fileSizeInKB = file.length() / 1024

        Log.i("myImageString", "imagePath : $fileName : length : $fileSizeInKB : KB")

        // The dialog and its three text views are built and filled once here, so every later click
        // on the detail button shows the same content without reading the file again.
        infoDialog = Dialog(this)
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        infoDialog.setCancelable(true)
        infoDialog.setContentView(R.layout.dialog_image_info)
        nameText = infoDialog.findViewById<View>(R.id.tvImageName) as TextView
        pathText = infoDialog.findViewById<View>(R.id.tvImagPath) as TextView
        sizeText = infoDialog.findViewById<View>(R.id.tvImageSize) as TextView

        nameText.text = "" + fileName

        pathText.text = "" + imagePath

        sizeText.text = "" + fileSizeInKB

        // Call Banner
        val bannerAdIds = getString(R.string.admob_banner_main_ids)
        // Online when Wi-Fi, Ethernet or cellular is available
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From Android 10 the check reads the active network's transports; older versions fall
        // back to the deprecated NetworkInfo connected-or-connecting flag. No active network gives
        // false on both paths.
        val isOnline = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } else {
            connectivityManager.activeNetworkInfo != null
                    && connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
        }
        // All three listener callbacks are empty, so a failed or finished banner load changes
        // nothing on this screen.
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
                }

                override fun onFinish() {
                }
            })

        // Show Info Operation
        detailButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                infoDialog.show()
            }
        })

        // Share Info Operation
        shareButton.setOnClickListener {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())

            val share = Intent()
            share.setAction(Intent.ACTION_SEND)
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(imagePath)))
            share.setType("image/*")
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // A chooser is shown on every tap, even when the user has a default app for
            // ACTION_SEND.
            startActivity(Intent.createChooser(share, "Share images ..."))
        }
    }

}
