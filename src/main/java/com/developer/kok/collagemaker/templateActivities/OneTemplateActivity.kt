/*
 * Shows a one-image collage template with a single image card and a single text card. onCreate
 * picks a layout from the TemplateIdInCategory extra, binds two StickerViews, builds the
 * camera/gallery/edit dialog, starts the ad loaders and attaches click listeners. Tapping the
 * image sticker stores templatePos 1 and shows the dialog. Results come back through
 * onActivityResult, matched by request code: image results go through showImage, which replaces
 * the image sticker, and text results rebuild the text sticker. saveAndShare captures lnBackground
 * on the UI thread, writes it as a PNG in the background and passes the file path to
 * SavingAndSharingActivity.
 */
package com.developer.kok.collagemaker.templateActivities

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.text.Layout
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.activities.SavingAndSharingActivity
import com.developer.kok.collagemaker.ui.AddTextItemActivity
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.ZoomIconEvent

import app.collage.editor.core.ads.BannerAdLoader
import app.collage.InterstitialAdLoader
import app.collage.listener.BannerAdListener
import app.collage.template.listeners.TakePhotoListener
import app.collage.template.listeners.ShowTemplateDialogListener
import app.collage.template.listeners.AdCallbackListener
import app.collage.template.listeners.ShowDialogListener
import app.collage.template.listeners.FinishActivityListener
import app.collage.template.listeners.OpenPhotoEditorListener
import app.collage.template.listeners.InterstitialAdClickListener
import app.collage.template.listeners.SelectTemplateListener
import app.collage.template.listeners.ChooseTemplateListener
import app.collage.template.listeners.AddTextClickListener
import app.ui.callbacks.AppPaths
import app.collage.utils.SharePrefUtil
import app.utils.FontUtils
import photo.editor.AppUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.Arrays
import java.util.regex.Pattern

/**
 * Hosts a single-image template. The image goes on imageStickerView and the text on stickerViewTxt,
 * and lnBackground is the area captured when saving.
 */
class OneTemplateActivity : AppCompatActivity() {

    /**
     * The last drawable loaded by showImage. After a successful load it holds the rescaled copy
     * that was placed on imageStickerView, not the decoded original.
     */
    var imageDrawable: Drawable? = null

    lateinit var lnGallery: LinearLayout
    /**
     * These three buttons belong to cameraEditDialog's layout, not the activity's. They stay null
     * until onCreate inflates the dialog.
     */
    var cameraButton: TextView? = null
    var galleryButton: TextView? = null
    var editButton: TextView? = null
    var launchIntent: Intent? = null
    @JvmField var imageUri: Uri? = null
    /**
     * This class only reads outputUri. The camera branch of onActivityResult treats it as the
     * location of the captured image. It is a public field, so it can be assigned from outside.
     */
    @JvmField var outputUri: Uri? = null
    /**
     * The same code starts AddTextItemActivity from the text sticker's click and matches its
     * result in onActivityResult.
     */
    @JvmField val textRequestCode = 9920
    /**
     * onCreate seeds two "." entries so that indices 0 and 1 exist before onActivityResult writes
     * camera or editor paths into them.
     */
    @JvmField var imagePaths = ArrayList<String>()
    lateinit var imageStickerView: StickerView
    lateinit var stickerViewTxt: StickerView
    @JvmField var cameraEditDialog: Dialog? = null
    /**
     * Set true by every image-loading path. Only the request-1 branch resets it, and only when its
     * load throws.
     */
    @JvmField var imageChanged = false
    var currentImagePath: String? = null
    /**
     * Holds templatePos, which links the image sticker's click to the result that later arrives.
     * It is created in onCreate after the first showImage call.
     */
    lateinit var utilSharePref: SharePrefUtil
    @JvmField var templateRequestCode = 0
    /**
     * Replaced by a new TextSticker on every non-empty text result. The instance from onCreate is
     * a transparent placeholder.
     */
    lateinit var stickerTxt: TextSticker
    var saveOrShareText: TextView? = null
    var backArrow: ImageView? = null
    lateinit var lnTextButton: LinearLayout
    lateinit var lnBackground: LinearLayout
    lateinit var lnEdit: LinearLayout
    lateinit var lnAdImages1: LinearLayout
    var bannerAdHelper: BannerAdLoader? = null
    var adaptiveBannerLayout: LinearLayout? = null
    lateinit var admobInterstitialAds: InterstitialAdLoader

    @JvmField val cameraRequestCode = 11
    @JvmField var isLoaded = false

    /**
     * Starts at 1, the only slot showImage accepts. It is overwritten from templatePos or from a
     * loop index before each showImage call.
     */
    var imagePos = 1

    @JvmField val galleryRequestCode = 9990


    /**
     * With isSticker true, this only unlocks and constrains the view, and pos and imPath
     * are ignored. Otherwise it loads imPath and places the result on imageStickerView. imageChanged
     * is set even when pos is not 1 and nothing is shown.
     */
    fun showImage(isSticker: Boolean, pos: Int, imPath: Uri?) {

        if (isSticker) {
            imageStickerView.isLocked = false
            imageStickerView.setConstrained(true)

        } else {
            imageChanged = true

            Log.i("muImageUri", "function First : $imPath : imagePos : $pos")
            // Only the first image slot exists in this template
            if (pos != 1) {
                return
            }
            currentImagePath = imPath.toString()
            try {
                // use closes the stream once decoding ends. A null imPath throws
                // NullPointerException at the !!, and the FileNotFoundException catch below does
                // not handle it.
                imageDrawable = contentResolver.openInputStream(imPath!!).use {
                    Drawable.createFromStream(it, imPath.toString())
                }
                Log.i("MyImageDrawable", "drawable : $imageDrawable")
            } catch (fe: FileNotFoundException) {
                // A missing file falls back to the bundled mirror_11 drawable instead of reaching
                // the toast below.
                imageDrawable = resources.getDrawable(R.drawable.mirror_11)
            }
            Log.i("muImageUri", "MyDrawable : $imageDrawable")
            // createFromStream returns null when the stream cannot be decoded. In that case only a
            // toast appears, and the current image sticker stays as it was.
            if (imageDrawable == null) {
                Toast.makeText(
                    applicationContext,
                    "Please Try Again...",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // The cast throws ClassCastException if the decoded drawable is not bitmap-backed.
            val bitmap = (imageDrawable as BitmapDrawable).bitmap
            val bitmapDrawable = imageDrawable as BitmapDrawable
            // Images narrower than 1000 px grow by 600 px on each axis, so the aspect ratio
            // changes. For example, 400x300 becomes 1000x900, moving the ratio from 1.33 to 1.11.
            if (bitmapDrawable.intrinsicWidth < 1000) {
                val newWidth = Math.round(
                    (600.0f
                            + bitmapDrawable.intrinsicWidth)
                )
                val newHeight =
                    Math.round(600.0f + bitmapDrawable.intrinsicHeight)

                val newBitmap =
                    Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false)
                val newDrawable = BitmapDrawable(resources, newBitmap)

                imageDrawable = newDrawable

                imageStickerView.removeAllStickers()
                // lnAdImages1, whose click goes to ShowTemplateDialogListener, is hidden as soon
                // as an image sticker is placed.
                lnAdImages1.visibility = View.GONE
                imageStickerView.removeAllStickers()
                // Wrapping the rescaled drawable in a fresh DrawableSticker after clearing the
                // view leaves exactly one image sticker on the card.
                val imageSticker = DrawableSticker(newDrawable)
                imageStickerView.addSticker(imageSticker)

                imageStickerView.isLocked = false
                imageStickerView.setConstrained(true)

            } else {
                // Images 1000 px or wider grow by one pixel on each axis. For example, 1200x800
                // becomes 1201x801, so the sticker is always built from a newly scaled bitmap at
                // nearly the decoded size.
                val newWidth = Math.round(1.0f + bitmapDrawable.intrinsicWidth)
                val newHeight = Math.round(1.0f + bitmapDrawable.intrinsicHeight)

                val newBitmap =
                    Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false)
                val newDrawable = BitmapDrawable(resources, newBitmap)

                imageDrawable = newDrawable

                imageStickerView.removeAllStickers()
                lnAdImages1.visibility = View.GONE
                imageStickerView.removeAllStickers()
                val imageSticker = DrawableSticker(newDrawable)
                imageStickerView.addSticker(imageSticker)

                imageStickerView.isLocked = false
                imageStickerView.setConstrained(true)
            }
        }
        // Both branches reach this redraw. The early returns for pos other than 1 and for a null
        // drawable skip it.
        imageStickerView.invalidate()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Every branch runs only on RESULT_OK, so a cancelled picker leaves the card as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequestCode) {
                // The picked image's Uri comes from data.data. The slot comes from templatePos as
                // stored by the image sticker's click.
                imageUri = data!!.data
                imagePos = utilSharePref.templatePos
                showImage(false, imagePos, imageUri)

            } else if (requestCode == cameraRequestCode) {
                imageChanged = true
                imageUri = outputUri
                // templatePos is written by imageStickerView's onStickerClicked callback before the picker dialog
                // opens. It is read back here to find the slot that was tapped.
                imagePos = utilSharePref.templatePos
                Log.i(
                    "muImageUri",
                    "myCamera : " + utilSharePref.templatePos + " : imagePOs : " + imagePos + " : imgUri: " + imageUri + " : output : " + outputUri
                )
                val outputUriString = outputUri.toString()
                val fileSchemePattern = Pattern.compile("file://")
                val matcher = fileSchemePattern.matcher(outputUriString)
                val cameraImagePath = matcher.replaceAll("/")
                Log.i("muImageUri", "MyCameraImage : $cameraImagePath")
                // Only slots 1 and 2 record a path. Any other templatePos leaves imagePaths
                // unchanged, and showImage then returns without loading.
                if (imagePos == 1) {
                    imagePaths[0] = cameraImagePath
                } else if (imagePos == 2) {
                    imagePaths[1] = cameraImagePath
                }

                Log.i(
                    "muImageUri",
                    "MyCameraImage  info : " + null
                )

                Log.i(
                    "muImageUri",
                    "myCamera22222: " + utilSharePref.templatePos + " : imagePOs : " + imagePos + " : imgUri: " + imageUri + " : output : " + outputUri + " : str2Uri: " + cameraImagePath
                )

                // Passes the same templatePos value that was copied into imagePos above.
                showImage(false, utilSharePref.templatePos, imageUri)
            }
        }

        if (resultCode == RESULT_OK && requestCode == textRequestCode) {
            // A missing "font" extra becomes the string "null", and that is what the check below
            // compares against. A missing color defaults to white.
            val text = data!!.getStringExtra("content").toString()
            val FontPath = data.getStringExtra("font") ?: "null"
            val color = data.getIntExtra("color", Color.WHITE)

            Log.i("textActivity", "The Text : $text")

            // Empty text removes all stickers from the text view, and no new text sticker is added.
            if (text == "") {
                stickerViewTxt.removeAllStickers()
            } else {
                if (stickerViewTxt.isLocked) {
                    stickerViewTxt.isLocked = false
                }
                // This writes into the previous stickerTxt, which the next lines remove and
                // replace. The visible text comes from the new sticker.
                setStickerText(text)

                // Every non-empty result clears the view first, including the transparent
                // placeholder from onCreate, so exactly one text sticker remains.
                stickerViewTxt.removeAllStickers()
                stickerTxt = TextSticker(this)
                stickerTxt.text = text
                // Color.BLACK is 0xFF000000. Both branches assign the same value the extra
                // carried.
                if (color == Color.BLACK) {
                    // setTextColor receives the extra's value on both sides of this check.
                    stickerTxt.setTextColor(Color.BLACK)
                } else {
                    stickerTxt.setTextColor(color)
                }
                stickerTxt.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                Log.i("fontPath", "FontPath : " + FontPath)

                // A typeface is loaded only when the font extra was present. Otherwise the sticker
                // keeps TextSticker's default face.
                if (FontPath != "null") {
                    val face = FontUtils.loadTypeface(this, FontPath)
                    stickerTxt.setTypeface(face)
                    Log.i("fontPath", "If FontPath : " + FontPath)
                }

                // Sizing runs after the text, alignment and typeface are set, so it measures the
                // final font.
                stickerTxt.resizeText()

                stickerViewTxt.addSticker(stickerTxt)
            }
        }

        // The keyName extra carries one path, and the list is rebuilt around it. The loop
        // therefore runs once, with imagePos 1. Any exception is swallowed, and imageChanged stays
        // true.
        if (requestCode == 234 && resultCode == RESULT_OK) {
            try {
                imageChanged = true
                imagePaths = arrayListOf(data!!.getStringExtra("keyName")!!)
                for (i in 0..imagePaths.size - 1) {
                    imageUri = Uri.fromFile(File(imagePaths[i]))
                    imagePos = i + 1
                    showImage(false, imagePos, imageUri)
                }
            } catch (e: Exception) {
            }
        }

        // The image stickers are removed before the load is tried. A failure therefore leaves the
        // image card empty, with imageChanged reset to false.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                imageChanged = true
                imageStickerView.removeAllStickers()
                currentImagePath = data!!.getStringExtra("keyName")
                Log.i("imageInfo", "" + currentImagePath)
                // This writes into the slot seeded in onCreate, so it needs imagePaths to be
                // non-empty.
                imagePaths[0] = currentImagePath!!
                imageUri = Uri.fromFile(File(currentImagePath))
                imagePos = utilSharePref.templatePos
                showImage(false, imagePos, imageUri)
            } catch (e: Exception) {
                imageChanged = false
            }
        }
    }

    /**
     * Only changes the text of the current stickerTxt. It does not resize the sticker or redraw
     * the view.
     */
    private fun setStickerText(text: String) {
        stickerTxt.text = text
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Kept for the layout choice below. Only the TemplateIdInCategory extra is read from it.
        launchIntent = intent
        Log.i("myIntent", "" + launchIntent!!.getStringExtra("TemplateIdInCategory"))

        // Each branch is a substring test, and the first match wins. For example, "11_0" contains
        // "1_0" and selects the 1_0 layout. A missing extra becomes the string "null", matches
        // nothing, and falls through to the 1_0 default.
        when {
            launchIntent!!.extraContains("TemplateIdInCategory", "1_0") -> {
                setContentView(R.layout.activity_one_image_template_1_0)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "1_2") -> {
                setContentView(R.layout.activity_one_image_template_1_2)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "1_3") -> {
                setContentView(R.layout.activity_one_image_template_1_3)
            }

            launchIntent!!.extraContains("TemplateIdInCategory", "2_0") -> {
                setContentView(R.layout.activity_one_image_template_2_0)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "2_1") -> {
                setContentView(R.layout.activity_one_image_template_2_1)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "2_2") -> {
                setContentView(R.layout.activity_one_image_template_2_2)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "2_3") -> {
                setContentView(R.layout.activity_one_image_template_2_3)
            }

            launchIntent!!.extraContains("TemplateIdInCategory", "3_0") -> {
                setContentView(R.layout.activity_one_image_template_3_0)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "3_1") -> {
                setContentView(R.layout.activity_one_image_template_3_1)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "3_2") -> {
                setContentView(R.layout.activity_one_image_template_3_2)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "3_3") -> {
                setContentView(R.layout.activity_one_image_template_3_3)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "3_4") -> {
                setContentView(R.layout.activity_one_image_template_3_4)
            }

            launchIntent!!.extraContains("TemplateIdInCategory", "4_0") -> {
                setContentView(R.layout.activity_one_image_template_4_0)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "4_1") -> {
                setContentView(R.layout.activity_one_image_template_4_1)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "4_2") -> {
                setContentView(R.layout.activity_one_image_template_4_2)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "4_3") -> {
                setContentView(R.layout.activity_one_image_template_4_3)
            }

            launchIntent!!.extraContains("TemplateIdInCategory", "5_0") -> {
                setContentView(R.layout.activity_one_image_template_5_0)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "5_1") -> {
                setContentView(R.layout.activity_one_image_template_5_1)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "5_2") -> {
                setContentView(R.layout.activity_one_image_template_5_2)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "5_3") -> {
                setContentView(R.layout.activity_one_image_template_5_3)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "5_4") -> {
                setContentView(R.layout.activity_one_image_template_5_4)
            }

            launchIntent!!.extraContains("TemplateIdInCategory", "6_0") -> {
                setContentView(R.layout.activity_one_image_template_6_0)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "6_1") -> {
                setContentView(R.layout.activity_one_image_template_6_1)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "6_2") -> {
                setContentView(R.layout.activity_one_image_template_6_2)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "6_3") -> {
                setContentView(R.layout.activity_one_image_template_6_3)
            }
            launchIntent!!.extraContains("TemplateIdInCategory", "6_4") -> {
                setContentView(R.layout.activity_one_image_template_6_4)
            }
            else -> {
                setContentView(R.layout.activity_one_image_template_1_0)
            }
        }


        // Every layout chosen above must contain toolbar, sticker_view1, sticker_view_txt and the
        // other ids bound below, or these casts and lookups fail.
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        admobInterstitialAds = InterstitialAdLoader(this)

        // Network state is read afresh on every call
        fun isNetworkConnected(): Boolean {
            // On Android Q and later, only WiFi, Ethernet and cellular transports count as
            // connected. Any other transport, or no active network, returns false.
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                networkCapabilities != null && (networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_ETHERNET) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR))
            } else {
                // Older releases use activeNetworkInfo, where a connection still being set up
                // counts as connected.
                if (connectivityManager.activeNetworkInfo == null) false else connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
            }
        }

        // The interstitial is requested only when online. isNetworkConnected is queried again for
        // the argument, so the two reads can differ.
        if (isNetworkConnected()) {
            val interstitialId = getString(R.string.admob_interstitial_main_ids)
            admobInterstitialAds.loadInterstitial(interstitialId,
                true,
                false,
                isNetworkConnected(),
                AdCallbackListener(this))
        }

        // The banner request is made even when offline. The current connectivity flag is passed in
        // instead.
        bannerAdHelper = BannerAdLoader(this)
        adaptiveBannerLayout = findViewById(R.id.lnAdaptiveBanner)



        saveOrShareText = toolbar.findViewById(R.id.tvSaveOrShare)
        backArrow = toolbar.findViewById(R.id.ivBackArrow)
        imageStickerView = findViewById<View>(R.id.sticker_view1) as StickerView
        stickerViewTxt = findViewById<View>(R.id.sticker_view_txt) as StickerView
        lnAdImages1 = findViewById(R.id.lnAdImages1)
        lnGallery = findViewById(R.id.lnGallery)
        lnTextButton = findViewById(R.id.lnTextButton)

        lnBackground = findViewById(R.id.lnBackground)
        lnEdit = findViewById(R.id.lnEdit)



        // This runs before utilSharePref is created. That is allowed because the sticker branch
        // touches only imageStickerView, which is already bound.
        showImage(true, 0, null)
        // lnGallery is hidden here, although a click listener is still attached to it below.
        lnGallery.visibility = View.GONE


        // Created before any sticker click can write templatePos or any result can read it.
        utilSharePref = SharePrefUtil(this)
        // A single dialog is built here and reused every time the image sticker is clicked.
        // Cancelable lets back or an outside tap dismiss it.
        cameraEditDialog = Dialog(this)
        cameraEditDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        cameraEditDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        cameraEditDialog!!.setCancelable(true)
        cameraEditDialog!!.setContentView(R.layout.dialog_camera_image_edit)
        cameraButton = cameraEditDialog!!.findViewById(R.id.btnCamera)
        galleryButton = cameraEditDialog!!.findViewById(R.id.btnGallery)
        editButton = cameraEditDialog!!.findViewById(R.id.btnEdit)


        // Resize and delete icons are attached only to stickerViewTxt. imageStickerView gets no
        // icons set here.
        val resizeDrawable =
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp)
        val resize = BitmapStickerIcon(resizeDrawable, 3)
        resize.setIconEvent(ZoomIconEvent())
        val deleteDrawable =
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp)
        val delete = BitmapStickerIcon(deleteDrawable, 0)
        delete.setIconEvent(DeleteIconEvent())


        stickerViewTxt.setIcons(Arrays.asList(resize, delete))
        stickerViewTxt.setBackgroundColor(Color.WHITE)
        // The text view starts locked. It is unlocked in onActivityResult when the first non-empty
        // text arrives.
        stickerViewTxt.isLocked = true

        stickerViewTxt.setConstrained(true)

        // The placeholder sticker is drawn in a transparent color, so it occupies the white text
        // area without showing any text.
        stickerTxt = TextSticker(this)
        stickerTxt.text = "Enter Text Here ..."
        stickerTxt.setTextColor(Color.TRANSPARENT)
        stickerTxt.setTextAlign(Layout.Alignment.ALIGN_CENTER)
        stickerTxt.resizeText()
        stickerViewTxt.addSticker(stickerTxt)

        // These two placeholders give the camera and editor branches indices 0 and 1 to overwrite.
        imagePaths.add(".")
        imagePaths.add(".")

        if (!stickerViewTxt.isLocked) {
            stickerViewTxt.isLocked = true
        }
        backArrow!!.setOnClickListener(FinishActivityListener(this))
        // The banner's callbacks go to AdEventListener, which ignores all of them.
        bannerAdHelper!!.loadBanner(adaptiveBannerLayout!!,
            getString(R.string.admob_banner_main_ids),
            true,
            false,
            isNetworkConnected(),
            AdEventListener())
        lnTextButton.setOnClickListener(AddTextClickListener(this))
        lnGallery.setOnClickListener(SelectTemplateListener(this))
        lnAdImages1.setOnClickListener(ShowTemplateDialogListener(this))
        lnEdit.setOnClickListener(ShowDialogListener(this))
        editButton!!.setOnClickListener(OpenPhotoEditorListener(this))
        galleryButton!!.setOnClickListener(ChooseTemplateListener(this))
        cameraButton!!.setOnClickListener(TakePhotoListener(this))
        saveOrShareText!!.setOnClickListener(InterstitialAdClickListener(this))




        stickerViewTxt.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {

            }

            override fun onStickerDeleted(sticker: Sticker) {

            }


            override fun onStickerDragFinished(sticker: Sticker) {

            }

            override fun onStickerTouchedDown(sticker: Sticker) {
            }

            // Of all these callbacks, only a click has an effect here. It opens
            // AddTextItemActivity with Data set to template_maker, and the result comes back under
            // textRequestCode.
            override fun onStickerClicked(sticker: Sticker) {
                val intent = Intent(this@OneTemplateActivity, AddTextItemActivity::class.java)
                intent.putExtra("Data", "template_maker")
                startActivityForResult(intent, textRequestCode)
            }

            override fun onStickerZoomFinished(sticker: Sticker) {


            }

            override fun onStickerFlipped(sticker: Sticker) {
            }

            override fun onStickerDoubleTapped(sticker: Sticker) {
            }
        })

        imageStickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {
            }

            override fun onStickerDeleted(sticker: Sticker) {
            }


            override fun onStickerDragFinished(sticker: Sticker) {

            }

            override fun onStickerTouchedDown(sticker: Sticker) {
            }

            // The dialog is shown first and templatePos 1 is stored afterwards. commit writes
            // synchronously, so the value is saved before any choice made in the dialog can
            // produce a result.
            override fun onStickerClicked(sticker: Sticker) {
                cameraEditDialog!!.show()
                utilSharePref.editor.putInt("templatePos", 1)
                utilSharePref.editor.commit()
            }

            override fun onStickerZoomFinished(sticker: Sticker) {


            }

            override fun onStickerFlipped(sticker: Sticker) {
            }

            override fun onStickerDoubleTapped(sticker: Sticker) {
            }
        })

    }



    /**
     * Renders lnBackground to a PNG in AppPaths.saveDirectory on a background thread. On success it
     * opens SavingAndSharingActivity and finishes this activity.
     */
    fun saveAndShare() {
        // Installing a VmPolicy built with nothing enabled replaces the process-wide policy, so no
        // VM-policy violations are detected from then on.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        // onPreExecute runs on the UI thread, doInBackground on the thread pool, and onPostExecute
        // back on the UI thread, which gives the capture, write and navigate order.
        object : AsyncTask<Void?, Void?, File?>() {
            var progressDialog: Dialog? = null
            var errorMessage: String? = null
            var collageBitmap: Bitmap? = null
            protected override fun doInBackground(vararg params: Void?): File? {
                // If the drawing cache was null, collageBitmap is null. The !! below then throws
                // NullPointerException, which the Exception catch turns into errorMessage.
                try {
                    // Captured on the UI thread in onPreExecute.
                    val finalCollage: Bitmap = collageBitmap!!

                    val ts: String = AppUtils.getTimestamp()
                    // Colons are replaced by dashes in the file name. For example, a timestamp
                    // containing 12:30:05 yields 12-30-05.
                    val fileTimestamp = ts.replace(":", "-")
                    val photoPath: String = "$fileTimestamp.png"

                    val dest = File(AppPaths.saveDirectory)
                    // mkdirs also creates any missing parent directories.
                    if (!dest.exists()) {
                        dest.mkdirs()
                    }
                    val outputFile = File(dest, photoPath)
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    // use closes the stream even if compress throws.
                    FileOutputStream(outputFile).use { fos ->
                        finalCollage.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    }

                    AppUtils.scanFile(outputFile.absolutePath, this@OneTemplateActivity)


                    return outputFile
                } catch (e: Exception) {
                    e.printStackTrace()
                    errorMessage = e.message
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    errorMessage = e.message
                }
                return null
            }

            override fun onPostExecute(imageFile: File?) {
                super.onPostExecute(imageFile)
                try {
                    progressDialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A null file with a null errorMessage shows nothing. The user then stays on this
                // screen with the progress dialog dismissed.
                if (imageFile != null) {
                    val intent = Intent(this@OneTemplateActivity, SavingAndSharingActivity::class.java)
                    intent.putExtra("imageFilePath", imageFile.toString())
                    startActivity(intent)
                    // This activity finishes only after a successful save.
                    finish()
                } else {
                    if (errorMessage != null) {
                        Toast.makeText(this@OneTemplateActivity, errorMessage, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }

            override fun onPreExecute() {
                super.onPreExecute()
                progressDialog = ProgressDialog.show(
                    this@OneTemplateActivity,
                    this@OneTemplateActivity.getString(R.string.app_name),
                    this@OneTemplateActivity.getString(R.string.creating)
                )
                // The card is drawn here on the UI thread; only writing the file runs in the
                // background. The cache is destroyed first so the capture reflects the current
                // stickers and not an earlier snapshot. createBitmap copies it, so the copy
                // outlives the cache.
                lnBackground.destroyDrawingCache()
                lnBackground.buildDrawingCache()
                // A null cache leaves collageBitmap null, which doInBackground reports as an
                // error.
                collageBitmap = lnBackground.drawingCache?.let { Bitmap.createBitmap(it) }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * As a nested, non-inner class it holds no reference to the activity. Every callback is empty.
     */
    class AdEventListener : BannerAdListener {
        override fun onAdLoaded() {}
        override fun onFinish() {}
        override fun onAdFailedToLoad(error: String) {}

    }

    companion object{
        const val DEFAULT_INDEX = 0
    }
}

// True when the string extra under the key contains the given value.
private fun Intent.extraContains(key: String, value: String): Boolean =
    getStringExtra(key).toString().contains(value)
