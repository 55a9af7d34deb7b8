/*
 * Shows a swipeable pager of image file paths passed in by the launching intent, starting at a
 * given index, with a toolbar info dialog, a share action, a back arrow and a banner ad. onCreate
 * builds the info dialog before anything calls showImagePath, because that method writes into the
 * dialog's text views, both for the first page and from the page-change listener. currentImagePath
 * is the state that the pager listener and the share button share: the listener rewrites it on
 * every page selection, and share reads it at click time.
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.adapters.ImageSliderAdapter
import app.collage.editor.core.ads.BannerAdLoader
import app.collage.listener.BannerAdListener
import com.developer.kok.collagemaker.R
import java.io.File

class GallerySlidingActivity : AppCompatActivity() {

    /**
     * Full file paths, one per pager page. A page's position in the pager is its index in this
     * list.
     */
    lateinit var imagePaths: ArrayList<String>
    lateinit var currentImagePath: String
    lateinit var pagerAdapter: ImageSliderAdapter
    lateinit var viewPager: ViewPager
    /**
     * Built once and reused. Its name, path and size fields are rewritten on each page change, so
     * opening it shows the current page.
     */
    lateinit var infoDialog: Dialog
    lateinit var nameView: TextView
    lateinit var pathView: TextView
    lateinit var sizeView: TextView
    lateinit var detailButton: TextView
    lateinit var shareButton: TextView
    lateinit var currentUri: Uri

    lateinit var backArrow: ImageView
    lateinit var frameContainer: FrameLayout
    lateinit var adHelper: BannerAdLoader
    lateinit var adsContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_gallery_slider)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)

        viewPager = findViewById(R.id.viewpager)
        detailButton = findViewById(R.id.ivImageDetail)
        shareButton = findViewById(R.id.ivImageShare)


        infoDialog = Dialog(this)
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        infoDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        infoDialog.setCancelable(true)
        infoDialog.setContentView(R.layout.dialog_image_info)
        nameView = infoDialog.findViewById(R.id.tvImageName)
        pathView = infoDialog.findViewById(R.id.tvImagPath)
        sizeView = infoDialog.findViewById(R.id.tvImageSize)

        frameContainer = findViewById(R.id.frame_container)


        // Held in the companion object, so every instance of this activity shares it. A missing
        // extra gives 0.
        imagePosition = intent.getIntExtra("positionImage", 0)
        // The extra must be a serializable ArrayList of strings, otherwise this cast throws. The
        // list must also hold an element at imagePosition, because it is indexed directly below.
        imagePaths = intent.getSerializableExtra("imagesList") as ArrayList<String>
        Log.i("imagesSliderINfo", "ImagesSizes : " + imagePaths.size +" : imagepos : "+imagePosition);

        backArrow = toolbar.findViewById(R.id.ivBackArrow)

        //For Ads
        adHelper = BannerAdLoader(this)
        adsContainer = findViewById<LinearLayout>(R.id.ads_container_layout_banner)

        pagerAdapter = ImageSliderAdapter(this,imagePaths)
        viewPager.setAdapter(pagerAdapter)


        currentImagePath = imagePaths[imagePosition]
        // The page listener is attached only further down, so the first page's path and dialog
        // fields are set by hand on the next line.
        viewPager.currentItem = imagePosition
        showImagePath(imagePaths[imagePosition])


        Log.i("positionImage", "position : " + imagePaths[imagePosition]);


        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // For example, swiping from index 2 to index 3 makes share send imagePaths[3] and
                // the dialog describe that file.
                currentImagePath = imagePaths[position]
                showImagePath(currentImagePath)
                Log.i("positionImage", "position : " + position + " image : " + currentImagePath);

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        detailButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                infoDialog.show()
            }

        })

        shareButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val builder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(builder.build())

                val share = Intent()
                share.action = Intent.ACTION_SEND
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(currentImagePath)))
                share.type = "image/*"
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(share, "Share images ..."))

            }
        })

        //For Ads
        // Online when Wi-Fi, Ethernet or cellular transport is available
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } else {
            connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
        }

        adHelper.loadBanner(
            adsContainer,
            getString(R.string.admob_banner_main_ids),
            true,
            false,
            isConnected,
            object :BannerAdListener{
                override fun onAdFailedToLoad(file: String?) {

                }

                override fun onAdLoaded() {
                }

                override fun onFinish() {
                }

            }
        )


        backArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()

            }
        })


    }

    /**
     * Works out the display name and the size in KB for one path. It writes them, with the path
     * itself, into the dialog fields and updates currentUri.
     */
    fun showImagePath(myImage: String) {

        currentUri = Uri.fromFile(File(myImage))
        Log.i("imageInfo", "intent : " + myImage)

        // Keeps everything after the last slash, so "/storage/Pictures/a.png" gives "a.png". With
        // no slash, lastIndexOf returns -1, the substring starts at 0 and the whole string is
        // kept.
        val fileNameWithExtension=  myImage.substring(
            myImage.lastIndexOf("/") + 1,
            myImage.length
        );



        var fileInfo = File(currentUri.path);

        // Integer division rounds down, so 1500 bytes shows as 1 Kb and anything under 1024 bytes
        // as 0. A missing file also shows 0, because File.length() returns 0 for it.
        var file_size: Long = fileInfo.length() / 1024

        Log.i("myImageString", "imagePath : " + fileNameWithExtension + " : length : " + file_size + " : KB");

        nameView.text = "" + fileNameWithExtension
        pathView.text = "" + myImage
        sizeView.text = "" + file_size + " Kb"

    }

    companion object {
        var imagePosition = 0
    }

    override fun onResume() {
        super.onResume()
    }
}
