/*
 * Shows one picked image in two square views and offers fifteen mirror templates that flip, rotate
 * and resize those views. On start, the output folder under the public Documents directory is
 * emptied and recreated. The picked file or photo URI is then compressed into that folder on the
 * serial background executor, with a callback object built around this activity. loadImageFile
 * puts a file into both views and keeps the original bitmap plus a double-width copy of the image
 * drawn twice; applyTemplate needs both and passes one to applyLayout. saveAndShare captures the
 * layout as a PNG and hands its path to the sharing screen.
 */
package com.developer.kok.collagemaker.activities

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collage.InterstitialAdLoader
import app.collage.editor.core.ads.BannerAdLoader
import app.adapters.MirrorAdapter
import app.listeners.AdInterstitialClickListener
import app.listeners.CompressImageCallback
import app.listeners.CompressImageLoggingCallback
import app.listeners.FinishClickListener
import app.listeners.MirrorAdListener
import app.listeners.MirrorListener
import app.models.MirrorItem
import app.ui.callbacks.AppPaths
import photo.editor.AppUtils
import org.apache.commons.io.FileUtils
import collage.core.CollageBuilder
import collage.core.source.BitmapImageSource
import collage.core.source.FileImageSource
import collage.core.task.CollageOptions
import collage.core.task.CollageTask
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.utils.TouchImageView
import java.io.File
import java.io.FileOutputStream

class ImagesMirrorActivity : AppCompatActivity() {

    @JvmField var interstitialLoaded: Boolean = false
    @JvmField var selectedIndexes: ArrayList<Int>? = null

    private var bannerAds: BannerAdLoader? = null
    lateinit var firstImage: TouchImageView
    lateinit var secondImage: TouchImageView
    lateinit var admobInterstitialAds: InterstitialAdLoader
    private var screenWidth = 0
    private lateinit var imagesLayout: LinearLayout
    /**
     * Set only by loadImageFile, and applyTemplate reads it, so calling applyTemplate before an
     * image is loaded throws UninitializedPropertyAccessException.
     */
    private lateinit var originalBitmap: Bitmap
    private var workingBitmap: Bitmap? = null
    /**
     * The image drawn twice side by side at double width; applyTemplate dereferences it with !!
     * for positions 9 to 14.
     */
    private var mirroredBitmap: Bitmap? = null
    lateinit var templates: ArrayList<MirrorItem>
    private lateinit var templatesView: RecyclerView
    private lateinit var templateAdapter: MirrorAdapter
    private lateinit var captureLayout: LinearLayout
    lateinit var saveOrShareText: TextView
    lateinit var backArrow: ImageView
    private lateinit var adsContainerLayout: LinearLayout

    companion object {
        private const val ZERO = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mirror_image)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        saveOrShareText = toolbar.findViewById(R.id.tvSaveOrShare)
        backArrow = toolbar.findViewById(R.id.ivBackArrow)

        captureLayout = findViewById(R.id.layoutImages)

        // Created here, before the banner load near the end of onCreate, so the bannerAds!! there
        // does not see null.
        bannerAds = BannerAdLoader(this)
        adsContainerLayout = findViewById(R.id.ads_container_layout_banner)
        admobInterstitialAds = InterstitialAdLoader(this)

        //////////////////////////  LoadAds   ////////////////////////

        if (AppUtils.isNetworkConnected(this)) {
            // Only requested when the network is up; the connection check is passed again as an
            // argument, and MirrorAdListener, built around this activity, receives the ad events.
            admobInterstitialAds.loadInterstitial(
                this.getString(R.string.admob_interstitial_main_ids),
                true,
                false,
                AppUtils.isNetworkConnected(this),
                MirrorAdListener(this)
            )
        }

        ////////////////////////////  Templates List   /////////////////////////

        templates = ArrayList()
        // Fifteen template items are added below; applyTemplate handles positions 0 to 14, one per
        // item.
        templatesView = findViewById<View>(R.id.rvMirrorTemplates) as RecyclerView
        templates.add(MirrorItem(R.drawable.mirror_1))
        templates.add(MirrorItem(R.drawable.mirror_2))
        templates.add(MirrorItem(R.drawable.mirror_3))
        templates.add(MirrorItem(R.drawable.mirror_4))
        templates.add(MirrorItem(R.drawable.mirror_5))
        templates.add(MirrorItem(R.drawable.mirror_6))
        templates.add(MirrorItem(R.drawable.mirror_7))
        templates.add(MirrorItem(R.drawable.mirror_8))
        templates.add(MirrorItem(R.drawable.mirror_9))
        templates.add(MirrorItem(R.drawable.mirror_10))
        templates.add(MirrorItem(R.drawable.mirror_11))
        templates.add(MirrorItem(R.drawable.mirror_12))
        templates.add(MirrorItem(R.drawable.mirror_13))
        templates.add(MirrorItem(R.drawable.mirror_14))
        templates.add(MirrorItem(R.drawable.mirror_15))

        // Horizontal strip, not reversed, so the first template sits at the start.
        templatesView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        LinearLayoutManager(this, RecyclerView.HORIZONTAL, true)
        templateAdapter = MirrorAdapter(templates, this)
        Log.i("myMirrorData", "" + templates.size)

        templatesView.adapter = templateAdapter
        // Set after the adapter is attached; MirrorListener is built around this activity.
        templateAdapter.listener = MirrorListener(this)

        //Screen width
        screenWidth = resources.displayMetrics.widthPixels

        //Set our activities views
        imagesLayout = findViewById(R.id.layoutImages)
        firstImage = findViewById(R.id.firstImage)
        secondImage = findViewById(R.id.secondImage)

        // Both views start as squares one screen width wide, e.g. 1080 x 1080 pixels on a
        // 1080-pixel-wide screen; applyTemplate resizes them later.
        firstImage.layoutParams.height = screenWidth
        secondImage.layoutParams.height = screenWidth
        firstImage.layoutParams.width = screenWidth
        secondImage.layoutParams.width = screenWidth

        // isGallery decides how mirrorImageUri is read: as a file path in this branch, as a URI
        // string in the other.
        if (intent.getBooleanExtra("isGallery", false)) {
            // A missing extra gives a null path, and the File constructor throws
            // NullPointerException on it.
            var myFile: File = File(intent.getStringExtra("mirrorImageUri"))
            Log.i("myFileString", "File :  $myFile")
            // An empty builder sets a VM policy with no checks, replacing whatever policy was
            // active.
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            val s = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/PhotoEditor"
            val collageFolder = File(s)
            // Because the folder is created here, the existence check below normally takes the
            // else branch, so the folder is deleted and then recreated empty.
            collageFolder.mkdirs()
            val outFile = File(collageFolder, "Editor_Edit" + ".png")
            if (!outFile.parentFile.exists()) {
                outFile.parentFile.mkdirs()
            }
            val collageFolderCreation = File(s)
            if (!collageFolderCreation.exists()) {
                collageFolderCreation.mkdirs()
                Log.i("myFileString", "if (!collageFolder.exists())")
            } else {
                Log.i("myFileString", "else (!collageFolder.exists())")
                val file = File(s)
                if (file.exists()) {
                    try {
                        Log.i("myFileString", "delete Directory")
                        // Deletes the folder with all its files; any failure is swallowed and the
                        // flow continues.
                        FileUtils.deleteDirectory(file)
                    } catch (e: Exception) {

                    }
                }
                // Asks the media scanner to rescan the folder path so the media index catches up
                // with the deletion.
                MediaScannerConnection.scanFile(
                    this@ImagesMirrorActivity, arrayOf(collageFolderCreation.path),
                    arrayOf("image/jpeg"), null
                )
            }
            // Recreates the folder removed above so the compression task has an output directory.
            if (!collageFolderCreation.exists()) {
                collageFolderCreation.mkdirs()
                Log.i("myFileString", "Again Created")
            } else {
                Log.i("myFileString", "Already Created")
            }

            Log.i("myFileString", "THe file string : " + myFile.toString())

            // Compress the picked file into the output folder in the background
            CollageBuilder(this, FileImageSource(myFile), null).apply {
                // The folder that was just emptied, so the compressed result lands in a clean
                // directory.
                outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/PhotoEditor"

                val options = CollageOptions().also { options ->
                    setOptions(options)
                    // Target size 500 x 500 at full quality; the camera branch below uses 400 x
                    // 500.
                    options.width = 500f
                    options.height = 500f
                    options.quality = 100
                    // CompressImageLoggingCallback, built around this activity, is the listener
                    // for the task's result.
                    options.listener = CompressImageLoggingCallback(this@ImagesMirrorActivity)

                }
                // SERIAL_EXECUTOR runs submitted tasks one at a time, in submission order, off the
                // main thread, so onCreate returns without waiting for the compression.
                AsyncTask.SERIAL_EXECUTOR.execute(CollageTask(options))
            }
        } else {
            val photoUri = Uri.parse(intent.getStringExtra("mirrorImageUri"))
            val builder = StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build())

            val s = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/PhotoEditor"

            val collageFolder = File(s)
            collageFolder.mkdirs()
            val outFile = File(collageFolder, "Editor_Edit" + ".png")
            if (!outFile.parentFile.exists()) {
                outFile.parentFile.mkdirs()
            }
            // The camera wrote the photo into this folder, so it is decoded before the folder is
            // cleared. The whole image is decoded on the main thread before the background task starts.
            val bitMap = MediaStore.Images.Media.getBitmap(contentResolver, photoUri)
            val collageFolderCreation = File(s)
            // Same clear-and-recreate as the gallery branch, but done only after the bitmap above
            // has been decoded.
            if (collageFolderCreation.exists()) {
                val file = File(s)
                if (file.exists()) {
                    try {
                        FileUtils.deleteDirectory(file)
                    } catch (e: Exception) {

                    }
                }
                MediaScannerConnection.scanFile(
                    this@ImagesMirrorActivity, arrayOf(collageFolderCreation.path),
                    arrayOf("image/jpeg"), null
                )
                if (!collageFolderCreation.exists()) {
                    collageFolderCreation.mkdirs()
                }
            } else {
                collageFolderCreation.mkdirs()
            }
            // Compress the picked bitmap into the output folder in the background
            CollageBuilder(this, BitmapImageSource(bitMap), null).apply {
                outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/PhotoEditor"

                val options = CollageOptions().also { options ->
                    setOptions(options)
                    options.width = 400f
                    options.height = 500f
                    options.quality = 100
                    // Unlike the gallery branch, this one uses CompressImageCallback instead of
                    // the logging callback and a 400-wide target.
                    options.listener = CompressImageCallback(this@ImagesMirrorActivity)
                }
                AsyncTask.SERIAL_EXECUTOR.execute(CollageTask(options))
            }
        }

        Log.i("imageInfo", "" + intent.getStringExtra("mirrorImageUri"))

        ////////////////  LoadBannerAd   /////////////////////

        bannerAds!!.loadBanner(
            adsContainerLayout,
            this.getString(R.string.admob_banner_main_ids),
            true,
            false,
            AppUtils.isNetworkConnected(this),
            AdEventListener())

        //////////////////////////  Save or Share button  ///////////////////////

        saveOrShareText.setOnClickListener(AdInterstitialClickListener(this@ImagesMirrorActivity))


        /////////////////////  Back  ////////////////////

        backArrow.setOnClickListener(FinishClickListener(this@ImagesMirrorActivity))
    }

    /**
     * Uri.parse on an absolute path yields a URI without a scheme; both views load the same file
     * from it.
     */
    fun loadImageFile(myFile: File) {
        val myUri: Uri = Uri.parse(myFile.absolutePath)
        firstImage.setImageURI(myUri)
        secondImage.setImageURI(myUri)
        //Get our bitmaps
        originalBitmap = (firstImage.getDrawable() as BitmapDrawable).getBitmap()
        // Mutable copy in the same config, so later drawing leaves originalBitmap untouched.
        workingBitmap = originalBitmap.copy(originalBitmap.getConfig(), true)
        workingBitmap!!.setHeight(workingBitmap!!.height)
        workingBitmap!!.setWidth(workingBitmap!!.width)

        val firstBitmap = workingBitmap!!
        // Same object as firstBitmap, so the merge draws one image twice.
        val secondBitmap = firstBitmap
        val firstBitmapWidth = firstBitmap.width
        val firstBitmapHeight = firstBitmap.height
        val secondBitmapWidth = secondBitmap.width
        // Width is the sum and height is the first image's, e.g. a 500 x 500 image gives 1000 x
        // 500 pixels, about 2,000,000 bytes at 4 bytes per ARGB_8888 pixel.
        val mergedBitmap = Bitmap.createBitmap(firstBitmapWidth + secondBitmapWidth, firstBitmapHeight, Bitmap.Config.ARGB_8888)
        val mergeCanvas = Canvas(mergedBitmap)
        mergeCanvas.drawBitmap(firstBitmap, 0f, 0f, null)
        // Drawn at x equal to the first width, e.g. 500, so the two copies sit edge to edge
        // without overlap.
        mergeCanvas.drawBitmap(secondBitmap, firstBitmap.width.toFloat(), 0f, null)

        //Stack bitmaps
        mirroredBitmap = mergedBitmap
    }

    fun saveAndShare() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        // Run on THREAD_POOL_EXECUTOR below, so this task does not wait behind the serial
        // compression tasks queued in onCreate.
        object : AsyncTask<Void, Void, File?>() {
            // Shared across the three callbacks: onPreExecute fills dialog and capturedBitmap,
            // doInBackground sets errorMessage, and onPostExecute reads dialog and errorMessage.
            var dialog: Dialog? = null
            var errorMessage: String? = null
            var capturedBitmap: Bitmap? = null

            override fun onPreExecute() {
                super.onPreExecute()
                // Shown on the UI thread before the background work starts; onPostExecute
                // dismisses it.
                dialog = ProgressDialog.show(
                    this@ImagesMirrorActivity,
                    this@ImagesMirrorActivity.getString(R.string.app_name),
                    this@ImagesMirrorActivity.getString(R.string.creating)
                )
                // The layout is drawn here on the UI thread; only writing the file runs in the
                // background.
                captureLayout.destroyDrawingCache()
                // Rebuilt after destroying the old cache so the capture reflects the current
                // template; createBitmap copies it, and a null cache leaves capturedBitmap null.
                captureLayout.buildDrawingCache()
                capturedBitmap = captureLayout.drawingCache?.let { Bitmap.createBitmap(it) }
            }

            override fun doInBackground(vararg p0: Void?): File? {
                try {
                    // A null capture makes this !! throw NullPointerException, which the Exception
                    // catch below turns into a null result.
                    val bitmap1: Bitmap = capturedBitmap!!
                    val fileName: String = AppUtils.getTimestamp()
                    // Colons in the timestamp become dashes, e.g. a stamp containing 10:15 gives
                    // 10-15.png.
                    val fName = """${fileName.replace(":", "-")}.png"""
                    // The folder is created on demand; FileOutputStream overwrites an existing
                    // file with the same name.
                    val dir = File(AppPaths.saveDirectory)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val file = File(dir, fName)
                    // use closes the stream even when compress throws; PNG is lossless, so the
                    // quality value of 100 has no effect on it.
                    FileOutputStream(file).use { outputStream ->
                        bitmap1.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    }
                    // Registers the new file with the media index so gallery apps can list it.
                    AppUtils.scanFile(file.absolutePath, this@ImagesMirrorActivity)
                    return file

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    errorMessage = e.message
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    errorMessage = e.message
                }

                // Reached only after a caught failure; onPostExecute treats null as failure.
                return null
            }

            // Runs on the UI thread with the file returned by doInBackground.
            override fun onPostExecute(result: File?) {
                super.onPostExecute(result)
                if (dialog != null) {
                    // Dismiss is wrapped because it can throw when the dialog's window is no
                    // longer attached, e.g. after the activity has gone away.
                    try {
                        dialog!!.dismiss()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                if (result != null) {
                    val intent = Intent(this@ImagesMirrorActivity, SavingAndSharingActivity::class.java)
                    intent.putExtra("imageFilePath", result.toString())
                    startActivity(intent)
                    // finish removes this screen, so Back from the sharing screen does not return
                    // here.
                    finish()
                } else {
                    // A failure without a message shows no toast; the screen stays open with the
                    // dialog gone.
                    if (errorMessage != null) {
                        Toast.makeText(this@ImagesMirrorActivity, errorMessage, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    //Apply our layout
    fun applyLayout(
        bitmap: Bitmap,
        orientation: Int,
        scaleFirst: Int,
        scaleSecond: Int,
        rotationFirst: Int,
        rotationSecond: Int,
        firstLayoutWidth: Int,
        firstLayoutHeight: Int,
        secondLayoutWidth: Int,
        secondLayoutHeight: Int
    ) {
        //Adjust our layout
        imagesLayout.orientation = orientation

        //Adjust our images
        firstImage.scaleX = scaleFirst.toFloat()
        // A scaleX of -1 mirrors a view left to right about its centre and 1 leaves it as is; both
        // views then show the same bitmap, each with its own flip and rotation.
        secondImage.scaleX = scaleSecond.toFloat()
        firstImage.rotation = rotationFirst.toFloat()
        secondImage.rotation = rotationSecond.toFloat()

        //Adjust our images
        firstImage.layoutParams.width = firstLayoutWidth
        // Sizes come from applyTemplate: full squares for positions 0 to 2, half-height views for
        // the rest.
        firstImage.layoutParams.height = firstLayoutHeight
        secondImage.layoutParams.width = secondLayoutWidth
        secondImage.layoutParams.height = secondLayoutHeight
        firstImage.setImageBitmap(bitmap)
        secondImage.setImageBitmap(bitmap)
    }

    //Apply our template
    fun applyTemplate(position: Int) {
        // Positions 0 to 8 show the plain image and 9 to 14 the double-width mirrored one, which
        // must already exist or !! throws; a position outside 0 to 14 also takes mirroredBitmap.
        val bitmap = if (position in 0..8) originalBitmap else mirroredBitmap!!
        var orientation = LinearLayout.VERTICAL
        var scaleFirst = 1
        // These defaults only survive for a position outside 0 to 14: first view normal, second
        // mirrored, no rotation.
        var scaleSecond = -1
        var rotationFirst = 0
        var rotationSecond = 0
        var isFullImage = false

        //Apply our transformation
        when (position) {
            0 -> {
                scaleFirst = 1
                scaleSecond = 1
                rotationFirst = 0
                rotationSecond = 0
            }
            1 -> {
                scaleFirst = -1
                scaleSecond = -1
                rotationFirst = 0
                rotationSecond = 0
            }
            2 -> {
                scaleFirst = 1
                scaleSecond = 1
                rotationFirst = 0
                rotationSecond = 180
            }
            // For 3 and 11 the first view stays normal and the second is mirrored left to right,
            // stacked vertically.
            3, 11 -> {
                scaleFirst = 1
                scaleSecond = -1
                rotationFirst = 0
                rotationSecond = 0
            }
            4, 6, 10 -> {
                scaleFirst = -1
                scaleSecond = -1
                rotationFirst = 0
                rotationSecond = 0
            }
            5, 9 -> {
                scaleFirst = 1
                scaleSecond = 1
                rotationFirst = 0
                rotationSecond = 0
            }
            7, 13 -> {
                scaleFirst = 1
                scaleSecond = 1
                rotationFirst = 0
                rotationSecond = 180
            }
            // Rotation 180 turns the first view upside down while the second stays upright.
            8, 14 -> {
                scaleFirst = 1
                scaleSecond = 1
                rotationFirst = 180
                rotationSecond = 0
            }
            // The reverse of 3 and 11: the first view is mirrored and the second is normal.
            12 -> {
                scaleFirst = -1
                scaleSecond = 1
                rotationFirst = 0
                rotationSecond = 0
            }
        }

        //Set full image layout
        if (position in 0..2) {
            // Positions 0 to 2 put two full screen-width squares side by side, e.g. 1080 x 1080
            // each on a 1080-pixel-wide screen.
            isFullImage = true
            orientation = LinearLayout.HORIZONTAL
        } else {
            isFullImage = false
            // Positions 3 to 14 stack vertically; the HORIZONTAL fallback applies only outside 0
            // to 14.
            orientation = if (position in 3..14) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        }

        //Apply our transformation
        if (isFullImage) {
            applyLayout(
                bitmap,
                orientation,
                scaleFirst,
                scaleSecond,
                rotationFirst,
                rotationSecond,
                screenWidth,
                screenWidth,
                screenWidth,
                screenWidth
            )
        } else {
            // Half-height views, e.g. 1080 x 540 each, stacked vertically into one 1080 x 1080
            // square.
            applyLayout(
                bitmap,
                orientation,
                scaleFirst,
                scaleSecond,
                rotationFirst,
                rotationSecond,
                screenWidth,
                screenWidth / 2,
                screenWidth,
                screenWidth / 2
            )
        }
    }

    /**
     * Closes the screen directly instead of running the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }
}
