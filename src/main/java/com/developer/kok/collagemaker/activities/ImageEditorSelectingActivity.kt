/*
 * Lets the user pick one photo, from an album browser or from the camera, and sends it to
 * ImageProcessingActivity for editing. It then shows the edited image with share and album buttons
 * and saves a PNG copy. A gallery pick arrives through onPhotoPicked, which media-scans the path
 * to get a Uri before launching the editor. A camera shot arrives in onActivityResult under
 * request code 1 and goes to the editor from there. Both routes end at request code 9990, whose
 * result swaps the picker frame for the preview. resultUri carries the current image through these
 * steps, and it is what the share button sends.
 */
package com.developer.kok.collagemaker.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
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
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SelectedPhotoAdapter
import app.collage.editor.core.ads.BannerAdLoader
import app.collage.listener.BannerAdListener
import app.ui.callbacks.AppPaths
import app.gallery.picker.AlbumListFragment
import app.gallery.picker.PhotoGridFragment
import com.developer.kok.collagemaker.LandingActivity
import com.developer.kok.collagemaker.R
import dauroi.photoeditor.ui.activity.ImageProcessingActivity
import photo.editor.AppUtils
import java.io.File
import java.io.FileOutputStream

class ImageEditorSelectingActivity : AppCompatActivity(), SelectedPhotoAdapter.SelectedPhotoListener,
    AlbumListFragment.AlbumListener, PhotoGridFragment.PhotoPickListener {


    /**
     * Holds the latest image Uri in the flow: first the camera output or the scanned gallery Uri,
     * then the Uri the editor returns.
     */
    var resultUri: Uri? = null
    lateinit var selectedImageList: RecyclerView
    lateinit var imageCountView: TextView
    var selectedImages = ArrayList<String>()
    var selectedImageAdapter: SelectedPhotoAdapter? = null

    /**
     * Set in onCreate to 3, or to 10 when LandingActivity.isFrameMode is true. Here it only feeds
     * the instruction strings.
     */
    var maxImageCount: Int = 0
    var isMaxImageCount: Boolean = false
    lateinit var instructionText: String
    lateinit var imageEditorLayout: LinearLayout
    lateinit var buttonControls: LinearLayout
    lateinit var frameContainer: FrameLayout
    lateinit var editorImageView: ImageView

    lateinit var myAlbumButton: TextView
    lateinit var shareButton: TextView
    lateinit var cameraDialog: Dialog
    lateinit var cameraButton: TextView
    lateinit var galleryButton: TextView

    lateinit var backArrow: ImageView
    lateinit var titleView: TextView

    /**
     * The file Uri given to the camera as EXTRA_OUTPUT. It is read back when request 1 returns,
     * which is why it is restored at the top of onCreate.
     */
    var pendingPhotoUri: Uri? = null

    /**
     * Stops onPhotoPicked from starting a second scan and editor launch. It is set when a scan
     * starts and cleared only in onResume, that is, once this screen is shown again.
     */
    var isScanning:Boolean = false

    lateinit var adHelper: BannerAdLoader
    lateinit var adsContainer: LinearLayout
    /**
     * Only onAdLoaded sets this and nothing resets it, so after one banner has loaded, later album
     * callbacks skip loading.
     */
    var isBannerAdLoaded: Boolean = false


    override fun onRemove(path: String) {

    }

    /**
     * The banner is loaded only once photos exist. isBannerAdLoaded turns true only in onAdLoaded, so
     * a second callback before that starts another load.
     */
    override fun onAlbumsLoaded(isthereAnyPhotoAvailable: Boolean) {
        Log.i("photoCheck","ImageEditor isThereAnyPhoto Available : "+isthereAnyPhotoAvailable+" : isBannerAdLoaded : "+isBannerAdLoaded)
        if(isthereAnyPhotoAvailable){
            if(!isBannerAdLoaded){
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
                            isBannerAdLoaded=true;
                        }

                        override fun onFinish() {
                        }

                    }
                )
            }
        }
    }

    override fun onBackPressed() {
        // System back clears TempFiles before finishing. The toolbar arrow only calls finish().
        TempFiles.clear()

        finish()
    }

    // The camera may outlive this activity, so its output Uri is kept for the result.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("pendingPhotoUri", pendingPhotoUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on a fresh start. After recreation it restores the camera output Uri, so the
        // request 1 result can still find the captured file.
        pendingPhotoUri = savedInstanceState?.getParcelable("pendingPhotoUri")

        setContentView(R.layout.activity_select_image_editor)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)

        backArrow = toolbar.findViewById(R.id.ivBackArrow)
        titleView = toolbar.findViewById(R.id.tbEditorTitle)
        titleView.setText("Select Photo")

        //For Ads
        adHelper = BannerAdLoader(this)
        adsContainer = findViewById<LinearLayout>(R.id.ads_container_layout_banner)


        backArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()

            }
        })

        // Outside frame mode this stays 3, so please_select_photo is formatted with 3.
        maxImageCount = 3
        if (LandingActivity.isFrameMode) {
            maxImageCount = 10
        }


        isMaxImageCount = intent.getBooleanExtra("isMaxImageCount", false);
        Log.i("imageMaxCount", "" + isMaxImageCount)

        myAlbumButton = findViewById(R.id.ivMyAlbum)
        shareButton = findViewById(R.id.ivImageShare)
        buttonControls = findViewById(R.id.lnButtonControls)
        selectedImageList = findViewById(R.id.selectedImageRecyclerView)
        imageCountView = findViewById(R.id.imageCountView)

        imageEditorLayout = findViewById(R.id.lnMyEditorImage)
        editorImageView = findViewById(R.id.ivImageEditor)
        frameContainer = findViewById(R.id.frame_container)


        // The album browser fills frame_container until an edited image comes back. The 9990
        // result then hides this container.
        fragmentManager
            .beginTransaction()
            .add(R.id.frame_container, AlbumListFragment())
            .commit()

        // With isMaxImageCount set, the instruction carries no number. Otherwise the limit is
        // formatted into it.
        instructionText = if (isMaxImageCount) {
            getString(R.string.please_select_photo_without_counting)
        } else {
            String.format(getString(R.string.please_select_photo), maxImageCount)
        }


        // Appends the selection count, which is 0 here because the list has just been created, for
        // example the instruction followed by "(0)".
        imageCountView.text = "$instructionText(" + selectedImages.size + ")"
        String.format(getString(R.string.you_need_photo), maxImageCount)
        selectedImageList.setHasFixedSize(true)
        selectedImageList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        selectedImageAdapter = SelectedPhotoAdapter(selectedImages, this)
        selectedImageList.adapter = selectedImageAdapter

        myAlbumButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // finish() only schedules the end of this activity, so it can still start the
                // gallery screen on the next lines.
                this@ImageEditorSelectingActivity.finish()
                val intent = Intent(
                    this@ImageEditorSelectingActivity,
                    SavedImageGalleryActivity::class.java
                )
                this@ImageEditorSelectingActivity.startActivity(intent)
            }
        })

        shareButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val builder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(builder.build())

                val share = Intent()
                share.action = Intent.ACTION_SEND
                // This button is in buttonControls, which the 9990 result makes visible. It sends
                // resultUri as it stands at click time.
                share.putExtra(Intent.EXTRA_STREAM, resultUri)
                share.type = "image/*"
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(share, "Share images ..."))
            }
        })

        cameraDialog = Dialog(this)
        cameraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        cameraDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        cameraDialog.setCancelable(true)
        cameraDialog.setContentView(R.layout.dialog_camera_image)
        cameraButton = cameraDialog.findViewById(R.id.btnCamera)
        galleryButton = cameraDialog.findViewById(R.id.btnGallery)
        // The source dialog opens as soon as the screen is created. Choosing the gallery only
        // dismisses it and leaves the album browser underneath.
        cameraDialog.show()

        galleryButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cameraDialog.dismiss()
            }
        })

        cameraButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cameraDialog.dismiss()

                val builder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(builder.build())


                val folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    .toString() + "/PhotoEditor"

                val dir = File(folderPath)

                dir.mkdirs()

                // The name is fixed, so each capture writes over the previous Editor_Edit.png in
                // Documents/PhotoEditor.
                val file =
                    File(dir, "Editor_Edit" + ".png")

                val directory = file.parentFile
                if (!directory!!.exists()) {
                    directory.mkdirs()
                }

                this@ImageEditorSelectingActivity.pendingPhotoUri =
                    Uri.fromFile(file)

                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoUri)
                Log.i("outPutUri", "" + pendingPhotoUri)
                // Request code 1 sends the result to the camera branch of onActivityResult.
                this@ImageEditorSelectingActivity.startActivityForResult(
                    intent,
                    1
                )
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        // Results that are not RESULT_OK are ignored for both request codes, and the screen stays
        // as it was.
        if (resultCode == RESULT_OK) {

            when (requestCode) {
                1 -> {
                    // The captured image is read from the Uri chosen before launch, not from the
                    // returned intent.
                    resultUri = pendingPhotoUri
                    Log.i("MyEditImage", "MyImage Uri : " + resultUri)

                    val photoEditorIntent = Intent(this, ImageProcessingActivity::class.java)
                    photoEditorIntent.putExtra("imageUri", resultUri)

                    // Request 9990 brings the edited image back into the branch below.
                    startActivityForResult(photoEditorIntent, 9990)
                }


                9990 -> {

                    titleView.setText("Share Photo")
                    // The editor is expected to return the edited image's Uri as the intent's
                    // data. A null intent throws here.
                    val selectedImageUri = imageReturnedIntent!!.getData()
                    resultUri = selectedImageUri
                    // Replaces the album browser with the preview and the share and album buttons.
                    // Together with the new title, this marks the share step.
                    frameContainer.visibility = View.GONE
                    imageEditorLayout.visibility = View.VISIBLE
                    buttonControls.visibility = View.VISIBLE

                    Log.i("imageUri", "resultant : " + selectedImageUri)


                    editorImageView.setImageURI(resultUri)


                    // Treats the Uri's path as a file path, so decodeFile needs a file-scheme Uri
                    // whose path exists.
                    val file = File(resultUri!!.path);
                    try {
                        val mPhotoEditorImage =
                            BitmapFactory.decodeFile(file.path)


                        // Colons in the timestamp become hyphens, so a part such as 10:15:30 turns
                        // into 10-15-30 in the .png name.
                        val mFileName = AppUtils.getTimestamp().replace(":", "-") + ".png";


                        val saveDir = File(AppPaths.saveDirectory)
                        if (!saveDir.exists()) {

                            saveDir.mkdirs()

                        }

                        var file = File(saveDir, mFileName)
                        // use closes the stream even if compress throws. The quality value 100 has
                        // no effect for PNG, which is lossless.
                        FileOutputStream(file).use { fos ->
                            mPhotoEditorImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        }

                        // Hands the new file's absolute path and this activity to
                        // AppUtils.scanFile.
                        AppUtils.scanFile(file.absolutePath, this)


                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Photo could not be saved", Toast.LENGTH_SHORT).show()
                    } catch (e: OutOfMemoryError) {
                        e.printStackTrace()
                        Toast.makeText(this, "Photo could not be saved", Toast.LENGTH_SHORT).show()
                    }


                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isScanning = false
    }

    /**
     * Gallery picks land here. The path is scanned first so that the editor receives the Uri the
     * scanner reports.
     */
    override fun onPhotoPicked(file: String?) {

        if (!isScanning) {
            isScanning = true
            // An anonymous client that connects when created and scans the file once connected.
            // When the scan completes it disconnects, stores the reported Uri in resultUri and
            // launches the editor with request 9990.
            object : MediaScannerConnection.MediaScannerConnectionClient {
                private val scanner =
                    MediaScannerConnection(this@ImageEditorSelectingActivity.applicationContext, this)
                /**
                 * The object is never stored, so the connection starts in the initializer.
                 * onMediaScannerConnected then makes the single scan.
                 */
                init { scanner.connect() }
                override fun onMediaScannerConnected() = scanner.scanFile(file, null)
                override fun onScanCompleted(path: String?, uri: Uri?) {
                    scanner.disconnect()
                    resultUri = uri

                    val photoEditorIntent = Intent(this@ImageEditorSelectingActivity, ImageProcessingActivity::class.java)
                    photoEditorIntent.putExtra("imageUri", resultUri)
                    startActivityForResult(photoEditorIntent, 9990)
                }
            }
        }


    }


}
