/*
 * Builds and runs a collage editor screen for frame templates. setupCollage turns a TemplateItem
 * into a CollageView sized to the container and the chosen ratio, with one CollageImageView per
 * photo slot placed from its fractional bounds. Spacing, corner radius, background colour or
 * image, and per-slot matrices are kept in activity fields, written to the instance-state Bundle,
 * and read back in onCreate and the next setupCollage. Tapping a slot stores it in selectedItem
 * and opens a camera/gallery chooser, and the picked or captured image comes back through
 * onActivityResult to that slot. renderResult layers background, collage and overlay into one
 * bitmap, and finish recycles bitmaps and releases the slot views.
 */
package com.developer.kok.collagemaker.ui

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.developer.kok.collagemaker.R

import app.collage.editor.core.ads.BannerAdLoader
import app.collage.listener.BannerAdListener
import photo.collage.editor.core.base.EditorActivity
import com.developer.kok.collagemaker.model.TemplateItem
import app.ui.callbacks.AppPaths
import app.ui.callbacks.BitmapDecoder
import photo.collage.editor.core.view.CollageImageView
import photo.collage.editor.core.view.CollageView

import photo.editor.AppUtils
import kit.common.dialog.ColorPickerDialog
import kit.common.transform.ImageTransformer
import lib.common.utils.UriPathResolver

import java.io.File

open class FrameDetailActivity : EditorActivity(), CollageView.QuickActionListener,
    ColorPickerDialog.OnColorSelectedListener {

    private lateinit var btnCamera: TextView
    private lateinit var btnGallery: TextView
    private lateinit var dialog: Dialog
    /**
     * File Uri the camera is told to write to. It is set just before the capture intent and read
     * when request code 1 returns, so onSaveInstanceState and onCreate carry it across recreation.
     */
    private var outPutUri: Uri? = null
    private lateinit var adHelper: BannerAdLoader
    private lateinit var adContainer: LinearLayout
    /**
     * Gap between slots in pixels. It starts at DEFAULT_SPACE and is kept in step with mSpaceBar
     * by progress = mSpace * 300 / MAX_SPACE.
     */
    private var mSpace = DEFAULT_SPACE
    /**
     * Corner radius in pixels, starting at 0. It maps to mCornerBar on a 200-step scale against
     * MAX_CORNER.
     */
    private var mCorner = 0f
    /**
     * Used whenever mBackgroundBitmap is null or recycled, both on screen and in renderResult.
     */
    private var mBackgroundColor = Color.WHITE
    /**
     * Uri of the chosen background image. It is kept only so the bitmap can be reloaded after
     * recreation, and is cleared when a colour is chosen.
     */
    private var mBackgroundUri: Uri? = null
    /**
     * Slot the user last tapped. Image picks and captures are applied to it and are ignored while
     * it is null.
     */
    var selectedItem: CollageImageView? = null
    /**
     * Null until setupCollage has run. The seek bar listeners, finish and onSaveInstanceState
     * check it for null, but renderResult uses it with !!, so renderResult must not run before
     * setupCollage.
     */
    private var mCollageView: CollageView? = null
    private lateinit var mSpaceLayout: ViewGroup
    private lateinit var mSpaceBar: SeekBar
    private lateinit var mCornerBar: SeekBar
    /**
     * Owned by this activity. It is recycled before a new background loads, when a colour is
     * chosen, and in finish.
     */
    private var mBackgroundBitmap: Bitmap? = null
    /**
     * Created on first use and then reused for every later opening.
     */
    private var mColorDialog: ColorPickerDialog? = null
    /**
     * Bundle from onCreate that holds the per-slot keys. The next setupCollage consumes it and
     * then sets it to null.
     */
    private var mSavedState: Bundle? = null

    private var layoutIcon: ImageView? = null
    private var backgroundIcon: ImageView? = null
    private var stickersIcon: ImageView? = null
    private var textIcon: ImageView? = null
    private var bgColorIcon: ImageView? = null
    private var ratioIcon: ImageView? = null
    private var layoutText: TextView? = null
    private var backgroundText: TextView? = null
    private var stickersText: TextView? = null
    private var textLabel: TextView? = null
    private var bgColorText: TextView? = null
    private var ratioText: TextView? = null

    private lateinit var btnBackground: LinearLayout
    private lateinit var btnBackgroundColor: LinearLayout
    private lateinit var btnText: LinearLayout
    private lateinit var btnSticker: LinearLayout
    private lateinit var btnRatio: LinearLayout
    private lateinit var btnLayout: LinearLayout

    override val layoutId: Int
        get() = R.layout.activity_frame_detail

    /**
     * Builds a new CollageView for the template, sizes it, fills it with one image view per item,
     * applies any saved per-slot state, and swaps it into containerLayout. At the end it writes to
     * mSpaceBar and mCornerBar, which are lateinit and assigned in onCreate, so it must run after
     * onCreate has found them.
     */
    override fun setupCollage(collage: TemplateItem) {
        val collageView = CollageView(this, collage.photoItemList)
        collageView.setQuickActionClickListener(this)
        mCollageView = collageView
        // A live background bitmap takes priority over the colour. A recycled bitmap falls back to
        // mBackgroundColor.
        if (mBackgroundBitmap != null && !mBackgroundBitmap!!.isRecycled) {
            containerLayout!!.background = BitmapDrawable(resources, mBackgroundBitmap)
        } else {
            containerLayout!!.setBackgroundColor(mBackgroundColor)
        }
        // Starts from the container's measured size. If the container has not been laid out, both
        // values are 0, the slot loop below is skipped, and an empty CollageView is added.
        var width = containerLayout!!.width
        var height = containerLayout!!.height
        // ratioMode 0 takes the largest square, so a 1080 x 1600 container gives 1080 x 1080. Any
        // mode other than 0 and 2 keeps the full container size.
        if (ratioMode == 0) {
            if (width > height) {
                width = height
            } else {
                height = width
            }
        } else if (ratioMode == 2) {
            // Golden ratio frame that fits into the container
            if (width <= height) {
                val scaled = width * GOLDEN_RATIO
                val limit = height.toDouble()
                if (scaled >= limit) {
                    width = (limit / GOLDEN_RATIO).toInt()
                } else {
                    height = scaled.toInt()
                }
            } else if (height <= width) {
                val scaled = height * GOLDEN_RATIO
                val limit = width.toDouble()
                if (scaled >= limit) {
                    height = (limit / GOLDEN_RATIO).toInt()
                } else {
                    width = scaled.toInt()
                }
            }
        }
        // Stored on the activity because renderResult passes the same value to
        // overlayView.renderBitmap.
        outputScale = AppPaths.ratio(width, height)
        val scale = outputScale
        val space = mSpace
        val corner = mCorner
        if (width >= 1 && height >= 1) {
            collageView.collageWidth = width
            collageView.collageHeight = height
            collageView.outputScale = scale
            // Only the list is cleared. The CollageView was just created, so it has no child views
            // yet.
            collageView.imageViews.clear()
            // Few images on a device with more than 1 GB of memory are decoded at a larger size
            val maxImageSize: Int
            if (collageView.items.size <= 4) {
                val activityManager =
                    collageView.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                val totalMem = memoryInfo.totalMem
                // totalMem is in bytes, and dividing by 1048576 gives MiB. A 1024 MiB device
                // counts as low and gets 256, a 3 GB device gets 512, and a reported total of 0
                // counts as not low. Five or more items always get 256.
                val lowMemory = totalMem > 0L && totalMem / 1048576.0 <= 1024.0
                maxImageSize = if (!lowMemory) 512 else 256
            } else {
                maxImageSize = 256
            }
            // Set on the shared BitmapDecoder before any CollageImageView is created in the loop,
            // so the value is already in place for every slot.
            BitmapDecoder.maxDimension = maxImageSize
            for (item in collageView.items) {
                val itemScale = collageView.outputScale
                val imageView = CollageImageView(collageView.context, item)
                val collageWidth = collageView.collageWidth
                val bound = item.bound
                // Bounds are fractions of the frame. Left and top are truncated and sizes are
                // rounded, but a slot touching the right or bottom edge takes the remainder so it
                // ends exactly on the edge. With a width of 1000 and bounds 0.333 to 1, left is
                // 333 and the width is 667.
                val left = (bound.left * collageWidth).toInt()
                val top = (collageView.collageHeight * bound.top).toInt()
                val itemWidth = if (bound.right == 1f) {
                    collageWidth - left
                } else {
                    (bound.width() * collageWidth + 0.5f).toInt()
                }
                val itemHeight = if (item.bound.bottom == 1f) {
                    collageView.collageHeight - top
                } else {
                    (item.bound.height() * collageView.collageHeight + 0.5f).toInt()
                }
                val viewWidth = itemWidth.toFloat()
                val viewHeight = itemHeight.toFloat()
                imageView.viewWidth = viewWidth
                imageView.viewHeight = viewHeight
                imageView.outputScale = itemScale
                imageView.space = space
                imageView.corner = corner
                // Two matrices are built from the image size: one for the on-screen view size, and
                // one for that size times outputScale, which is the export size. When a slot has
                // no image, both matrices keep whatever values they already hold.
                val image = imageView.image
                if (image != null) {
                    imageView.imageMatrix.set(
                        AppPaths.createImageMatrix(viewWidth, viewHeight, image.width, image.height)
                    )
                    imageView.scaleMatrix.set(
                        AppPaths.createImageMatrix(
                            viewWidth * itemScale,
                            viewHeight * itemScale,
                            image.width,
                            image.height
                        )
                    )
                }
                // Each view gets a new transformer that holds these two matrices and the scale.
                // The initialized flag is set only after both matrices and the scale are in place.
                imageView.transformer = ImageTransformer()
                imageView.transformer.setMatrices(imageView.imageMatrix, imageView.scaleMatrix)
                imageView.transformer.scale = itemScale
                imageView.transformer.initialized = true
                // Applies the space and corner before the view is added, so the slot is never
                // shown without them.
                imageView.updateLayout(imageView.space, imageView.corner)
                imageView.setOnImageClickListener(collageView)
                // Dragging is wired only when there is another slot to drag onto.
                if (collageView.items.size > 1) {
                    imageView.setOnDragListener(collageView.dragListener)
                }
                val itemParams = RelativeLayout.LayoutParams(itemWidth, itemHeight)
                itemParams.leftMargin = left
                itemParams.topMargin = top
                // The same params are kept on the view as its original layout and used to add it.
                imageView.setOriginalLayoutParams(itemParams)
                collageView.addView(imageView, itemParams)
                collageView.imageViews.add(imageView)
            }
        }
        // Restores each slot by its item index from the keys written in onSaveInstanceState.
        // Missing keys fall back to 1 for sizes and scale, 0 for corner and space, and white for
        // the background. The transformer is pointed at the restored matrices and scale before
        // updateLayout runs.
        if (mSavedState != null) {
            if (collageView.imageViews != null) {
                for (civ in collageView.imageViews) {
                    val index = civ.item.index
                    var array = mSavedState!!.getFloatArray("mImageMatrix_$index")
                    if (array != null) {
                        civ.imageMatrix.setValues(array)
                    }
                    array = mSavedState!!.getFloatArray("mScaleMatrix_$index")
                    if (array != null) {
                        civ.scaleMatrix.setValues(array)
                    }
                    civ.viewWidth = mSavedState!!.getFloat("mViewWidth_$index", 1f)
                    civ.viewHeight = mSavedState!!.getFloat("mViewHeight_$index", 1f)
                    civ.outputScale = mSavedState!!.getFloat("mOutputScale_$index", 1f)
                    civ.corner = mSavedState!!.getFloat("mCorner_$index", 0f)
                    civ.space = mSavedState!!.getFloat("mSpace_$index", 0f)
                    civ.backgroundColor = mSavedState!!.getInt("mBackgroundColor_$index", Color.WHITE)
                    civ.transformer.setMatrices(civ.imageMatrix, civ.scaleMatrix)
                    civ.transformer.scale = civ.outputScale
                    civ.updateLayout(civ.space, civ.corner)
                }
            }
            // Cleared so a later setupCollage call builds default layouts instead of applying the
            // old Bundle again.
            mSavedState = null
        }
        // The collage and the overlay share the same centred width x height params, so overlay
        // coordinates line up with the collage. overlayView is added last, so it sits above the
        // collage.
        val params = RelativeLayout.LayoutParams(width, height)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        containerLayout!!.removeAllViews()
        containerLayout!!.addView(
            collageView,
            params
        )
        containerLayout!!.removeView(overlayView)
        containerLayout!!.addView(
            overlayView,
            params
        )
        // Inverse of the seek bar listeners. With the default 2 dp space and a 30 dp maximum,
        // progress is 2 * 300 / 30 = 20. If this changes the progress, the listener fires and
        // recomputes mSpace from the integer value.
        mSpaceBar.progress = (mSpace * 300f / MAX_SPACE).toInt()
        mCornerBar.progress = (mCorner * 200f / MAX_CORNER).toInt()
    }

    /**
     * Frees memory before leaving: first the background bitmap, then each slot view's release,
     * then the parent finish.
     */
    override fun finish() {
        recycleBackgroundBitmap()
        if (mCollageView != null) {
            for (civ in mCollageView!!.imageViews) {
                civ.release()
            }
            System.gc()
        }
        super.finish()
    }

    /**
     * Always loads the current colour into the dialog and shows it only if it is not already on
     * screen, so repeated taps do not open a second dialog.
     */
    override fun showColorPicker() {
        if (mColorDialog == null) {
            mColorDialog = ColorPickerDialog(this, mBackgroundColor)
            mColorDialog!!.listener = this
        }
        mColorDialog!!.setColor(mBackgroundColor)
        if (!mColorDialog!!.isShowing) {
            mColorDialog!!.show()
        }
    }

    /**
     * Saved scalars are read right after super.onCreate, before any views are looked up.
     * mSavedState keeps the whole Bundle so setupCollage can apply the per-slot keys later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            mSpace = savedInstanceState.getFloat("mSpace")
            mCorner = savedInstanceState.getFloat("mCorner")
            mBackgroundColor = savedInstanceState.getInt("mBackgroundColor")
            mBackgroundUri = savedInstanceState.getParcelable("mBackgroundUri")
            outPutUri = savedInstanceState.getParcelable("outPutUri")
            mSavedState = savedInstanceState
            if (mBackgroundUri != null) {
                // The background is reloaded from its Uri because the bitmap itself is not put in
                // the Bundle.
                mBackgroundBitmap = AppUtils.loadBitmap(this, mBackgroundUri!!)
            }
        }
        // Makes four views of the inherited optionsDialog visible for this screen.
        optionsDialog.findViewById<View>(R.id.dividerTextView).visibility = View.VISIBLE
        optionsDialog.findViewById<View>(R.id.alterBackgroundView).visibility = View.VISIBLE
        optionsDialog.findViewById<View>(R.id.dividerBackgroundPhotoView).visibility = View.VISIBLE
        optionsDialog.findViewById<View>(R.id.alterBackgroundColorView).visibility = View.VISIBLE
        layoutIcon = findViewById(R.id.iv_cg_detail_layout)
        stickersIcon = findViewById(R.id.iv_cg_detail_stickers)
        textIcon = findViewById(R.id.iv_cg_detail_text)
        bgColorIcon = findViewById(R.id.iv_cg_detail_bg_color)
        ratioIcon = findViewById(R.id.iv_cg_detail_ratio)
        backgroundIcon = findViewById(R.id.iv_cg_detail_background)
        backgroundText = findViewById(R.id.tv_cg_detail_background_text)
        layoutText = findViewById(R.id.tv_cg_detail_layout_text)
        stickersText = findViewById(R.id.tv_cg_detail_stickers_text)
        textLabel = findViewById(R.id.tv_cg_detail_text_txt)
        bgColorText = findViewById(R.id.tv_cg_detail_bg_color_text)
        ratioText = findViewById(R.id.tv_cg_detail_ratio_text)

        btnBackground = findViewById(R.id.btnBackground)
        btnBackgroundColor = findViewById(R.id.btnBackgroundColor)
        btnText = findViewById(R.id.btnText)
        btnSticker = findViewById(R.id.btnSticker)
        btnRatio = findViewById(R.id.btnRatio)
        btnLayout = findViewById(R.id.btnLayout)
        mSpaceLayout = findViewById(R.id.spaceLayout)
        mSpaceBar = findViewById(R.id.spaceBar)
        adHelper = BannerAdLoader(this)
        adContainer = findViewById(R.id.ads_container_layout_banner)
        // On Q and above, the active network counts as connected only if it has a Wi-Fi, Ethernet
        // or cellular transport. Older versions use NetworkInfo.isConnectedOrConnecting, and no
        // active network means false. The result is passed to loadBanner.
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isConnect: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            isConnect = if (capabilities != null) {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            } else {
                false
            }
        } else if (connectivityManager.activeNetworkInfo != null) {
            isConnect = connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
        } else {
            isConnect = false
        }
        adHelper.loadBanner(adContainer,
            getString(R.string.admob_banner_main_ids),
            true,
            false,
            isConnect, object : BannerAdListener {
                // The banner callbacks are empty, so a banner loading or failing does not change
                // this screen.
                override fun onAdFailedToLoad(error: String) {}
                override fun onAdLoaded() {}
                override fun onFinish() {}
            })

        mSpaceBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Maps progress linearly onto 0..MAX_SPACE over 300 steps, so progress 150 gives
                // MAX_SPACE / 2, which is 15 dp in pixels. Both values are re-sent to the collage
                // on every change, including programmatic ones.
                mSpace = MAX_SPACE * seekBar.progress / 300f
                if (mCollageView != null) {
                    mCollageView!!.updateSpacing(
                        mSpace,
                        mCorner
                    )
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Found only here, after mSpaceBar's listener is set. setupCollage writes to both bars.
        mCornerBar = findViewById(R.id.cornerBar)
        mCornerBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Uses 200 steps across MAX_CORNER, so progress 100 gives 30 dp in pixels.
                mCorner = MAX_CORNER * seekBar.progress / 200f
                if (mCollageView != null) {
                    mCollageView!!.updateSpacing(
                        mSpace,
                        mCorner
                    )
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The guide shows only while the flag is missing or true. commit writes the false flag
        // synchronously so the guide is not shown again.
        if (preferences.getBoolean("guideCreateFrame", true)) {
            showGuide()
            preferences.edit().putBoolean("guideCreateFrame", false).commit()
        }
        // The sticker and text tabs hide the spacing controls, run the inherited add action and
        // close optionsDialog. A failing dismiss is only logged.
        btnSticker.setOnClickListener {
            selectTab(3)
            mSpaceLayout.visibility = View.INVISIBLE
            addSticker()
            try {
                optionsDialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnText.setOnClickListener {
            selectTab(4)
            mSpaceLayout.visibility = View.INVISIBLE
            addText()
            try {
                optionsDialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnBackground.setOnClickListener {
            selectTab(2)
            mSpaceLayout.visibility = View.INVISIBLE
            val intent = Intent(
                this@FrameDetailActivity,
                DownloadedPackageActivity::class.java
            )
            intent.putExtra("packageType", "background")
            // EditorActivity handles this request code and calls onBackgroundPicked.
            startActivityForResult(
                intent,
                EditorActivity.BACKGROUND_REQUEST
            )
        }

        btnBackgroundColor.setOnClickListener {
            selectTab(5)
            mSpaceLayout.visibility = View.INVISIBLE
            showColorPicker()
        }

        // Only the ratio tab shows the space and corner bars. Every other tab hides them.
        btnRatio.setOnClickListener {
            selectTab(6)
            mSpaceLayout.visibility = View.VISIBLE
        }

        btnLayout.setOnClickListener {
            mSpaceLayout.visibility = View.INVISIBLE
            selectTab(1)
        }
        // Camera/gallery chooser opened by onImageClick. Each button dismisses it before acting.
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_camera_image)
        btnCamera = dialog.findViewById(R.id.btnCamera)
        btnGallery = dialog.findViewById(R.id.btnGallery)
        btnGallery.setOnClickListener {
            dialog.dismiss()
            pickFromGallery()
        }
        btnCamera.setOnClickListener {
            dialog.dismiss()
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            // The photo always goes to the same Editor_Edit.png in the public
            // Documents/PhotoEditor folder, so each capture overwrites the previous one.
            val path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS
            )
                .toString() + "/PhotoEditor"
            val dir = File(path)
            dir.mkdirs()
            val file = File(dir, "Editor_Edit.png")
            val directory = file.parentFile
            if (!directory.exists()) {
                directory.mkdirs()
            }
            // Stored before launching so the request 1 branch of onActivityResult knows where the
            // camera wrote.
            outPutUri = Uri.fromFile(file)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri)
            Log.i("outPutUri", "" + outPutUri)
            // Request code 1 is the camera request matched in onActivityResult.
            startActivityForResult(intent, 1)
        }
    }

    /**
     * Writes the values that onCreate and setupCollage read back. Per-slot keys end with the item
     * index, so the restore matches slots by index rather than by view order.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat("mSpace", mSpace)
        outState.putFloat("mCorner", mCorner)
        outState.putInt("mBackgroundColor", mBackgroundColor)
        outState.putParcelable("mBackgroundUri", mBackgroundUri)
        // The camera may outlive this activity, so its output Uri is kept for the result.
        outState.putParcelable("outPutUri", outPutUri)
        if (mCollageView != null && mCollageView!!.imageViews != null) {
            for (civ in mCollageView!!.imageViews) {
                val index = civ.item.index
                // A Matrix has nine values. Each key gets its own array.
                var array = FloatArray(9)
                civ.imageMatrix.getValues(array)
                outState.putFloatArray("mImageMatrix_$index", array)
                array = FloatArray(9)
                civ.scaleMatrix.getValues(array)
                outState.putFloatArray("mScaleMatrix_$index", array)
                outState.putFloat("mViewWidth_$index", civ.viewWidth)
                outState.putFloat("mViewHeight_$index", civ.viewHeight)
                outState.putFloat("mOutputScale_$index", civ.outputScale)
                outState.putFloat("mCorner_$index", civ.corner)
                outState.putFloat("mSpace_$index", civ.space)
                outState.putInt("mBackgroundColor_$index", civ.backgroundColor)
            }
        }
    }

    /**
     * Recycles the old bitmap before loading the new one, so only one background bitmap is alive
     * at a time. The Uri is kept so the bitmap can be reloaded after recreation.
     */
    override fun onBackgroundPicked(uri: Uri) {
        recycleBackgroundBitmap()
        mBackgroundUri = uri
        mBackgroundBitmap = AppUtils.loadBitmap(this, uri)
        containerLayout!!.background = BitmapDrawable(resources, mBackgroundBitmap)
    }

    /**
     * Remembers the tapped slot for the result callbacks, then opens the camera/gallery chooser.
     */
    override fun onImageClick(view: CollageImageView) {
        selectedItem = view
        dialog.show()
    }

    /**
     * Turns the Uri into a file path before setting it on the slot. Nothing happens while no slot
     * is selected.
     */
    override fun onItemImageSelected(uri: Uri) {
        if (selectedItem != null) {
            selectedItem!!.setImagePath(UriPathResolver.resolvePath(this, uri))
        }
    }

    override fun onItemImageCaptured(uri: Uri?) {
        if (selectedItem != null) {
            selectedItem!!.setImagePath(UriPathResolver.resolvePath(this, uri))
        }
    }

    /**
     * Draws in layers onto a new ARGB_8888 bitmap the size of the collage render: background, then
     * collage, then overlay. A background image is stretched to cover the whole output without
     * keeping its aspect ratio. An OutOfMemoryError is rethrown to the caller.
     */
    override fun renderResult(): Bitmap {
        try {
            val mainBitmap = mCollageView!!.renderBitmap()
            val canvas: Canvas
            val output =
                Bitmap.createBitmap(mainBitmap.width, mainBitmap.height, Bitmap.Config.ARGB_8888)
            canvas = Canvas(output)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            if (mBackgroundBitmap != null && !mBackgroundBitmap!!.isRecycled) {
                canvas.drawBitmap(
                    mBackgroundBitmap!!,
                    Rect(0, 0, mBackgroundBitmap!!.width, mBackgroundBitmap!!.height),
                    Rect(0, 0, output.width, output.height),
                    paint
                )
            } else {
                canvas.drawColor(mBackgroundColor)
            }
            canvas.drawBitmap(
                mainBitmap,
                0f,
                0f,
                paint
            )
            // Recycled right after its only draw, before the overlay bitmap is created.
            mainBitmap.recycle()
            // Rendered at the outputScale computed in setupCollage and drawn at the origin over
            // the collage.
            val overlayBitmap = overlayView.renderBitmap(outputScale)
            canvas.drawBitmap(
                overlayBitmap,
                0f,
                0f,
                paint
            )
            overlayBitmap.recycle()
            System.gc()
            return output
        } catch (e: OutOfMemoryError) {
            throw e
        }
    }

    /**
     * Acts only on a live bitmap. It recycles the bitmap and nulls the field, so every later null
     * or isRecycled check falls back to mBackgroundColor.
     */
    fun recycleBackgroundBitmap() {
        if (mBackgroundBitmap != null && !mBackgroundBitmap!!.isRecycled) {
            mBackgroundBitmap!!.recycle()
            mBackgroundBitmap = null
            System.gc()
        }
    }

    /**
     * Tab ids are 1 layout, 2 background, 3 stickers, 4 text, 5 background colour and 6 ratio. The
     * chosen icon gets its press drawable and its label the accent colour, and every other tab
     * gets its unpress drawable and black. Any other id changes nothing.
     */
    open fun selectTab(id: Int) {
        if (id == 1) {
            layoutIcon!!.setBackgroundResource(R.drawable.cg_detail_layout_press)
            stickersIcon!!.setBackgroundResource(R.drawable.cg_detail_stickers_unpress)
            textIcon!!.setBackgroundResource(R.drawable.cg_detail_text_unpress)
            bgColorIcon!!.setBackgroundResource(R.drawable.cg_detail_bg_color_unpress)
            ratioIcon!!.setBackgroundResource(R.drawable.cg_detail_ratio_unpress)
            backgroundIcon!!.setBackgroundResource(R.drawable.cg_detail_background_unpress)

            layoutText!!.setTextColor(Color.parseColor("#d65a88"))
            stickersText!!.setTextColor(Color.parseColor("#000000"))
            textLabel!!.setTextColor(Color.parseColor("#000000"))
            bgColorText!!.setTextColor(Color.parseColor("#000000"))
            ratioText!!.setTextColor(Color.parseColor("#000000"))
            backgroundText!!.setTextColor(Color.parseColor("#000000"))
        } else if (id == 2) {
            layoutIcon!!.setBackgroundResource(R.drawable.cg_detail_layout_unpress)
            stickersIcon!!.setBackgroundResource(R.drawable.cg_detail_stickers_unpress)
            textIcon!!.setBackgroundResource(R.drawable.cg_detail_text_unpress)
            bgColorIcon!!.setBackgroundResource(R.drawable.cg_detail_bg_color_unpress)
            ratioIcon!!.setBackgroundResource(R.drawable.cg_detail_ratio_unpress)
            backgroundIcon!!.setBackgroundResource(R.drawable.cg_detail_background_press)

            layoutText!!.setTextColor(Color.parseColor("#000000"))
            stickersText!!.setTextColor(Color.parseColor("#000000"))
            textLabel!!.setTextColor(Color.parseColor("#000000"))
            bgColorText!!.setTextColor(Color.parseColor("#000000"))
            ratioText!!.setTextColor(Color.parseColor("#000000"))
            backgroundText!!.setTextColor(Color.parseColor("#d65a88"))
        } else if (id == 3) {
            layoutIcon!!.setBackgroundResource(R.drawable.cg_detail_layout_unpress)
            stickersIcon!!.setBackgroundResource(R.drawable.cg_detail_stickers_press)
            textIcon!!.setBackgroundResource(R.drawable.cg_detail_text_unpress)
            bgColorIcon!!.setBackgroundResource(R.drawable.cg_detail_bg_color_unpress)
            ratioIcon!!.setBackgroundResource(R.drawable.cg_detail_ratio_unpress)
            backgroundIcon!!.setBackgroundResource(R.drawable.cg_detail_background_unpress)

            layoutText!!.setTextColor(Color.parseColor("#000000"))
            stickersText!!.setTextColor(Color.parseColor("#d65a88"))
            textLabel!!.setTextColor(Color.parseColor("#000000"))
            bgColorText!!.setTextColor(Color.parseColor("#000000"))
            ratioText!!.setTextColor(Color.parseColor("#000000"))
            backgroundText!!.setTextColor(Color.parseColor("#000000"))
        } else if (id == 4) {
            layoutIcon!!.setBackgroundResource(R.drawable.cg_detail_layout_unpress)
            stickersIcon!!.setBackgroundResource(R.drawable.cg_detail_stickers_unpress)
            textIcon!!.setBackgroundResource(R.drawable.cg_detail_text_press)
            bgColorIcon!!.setBackgroundResource(R.drawable.cg_detail_bg_color_unpress)
            ratioIcon!!.setBackgroundResource(R.drawable.cg_detail_ratio_unpress)
            backgroundIcon!!.setBackgroundResource(R.drawable.cg_detail_background_unpress)

            layoutText!!.setTextColor(Color.parseColor("#000000"))
            stickersText!!.setTextColor(Color.parseColor("#000000"))
            textLabel!!.setTextColor(Color.parseColor("#d65a88"))
            bgColorText!!.setTextColor(Color.parseColor("#000000"))
            ratioText!!.setTextColor(Color.parseColor("#000000"))
            backgroundText!!.setTextColor(Color.parseColor("#000000"))
        } else if (id == 5) {
            layoutIcon!!.setBackgroundResource(R.drawable.cg_detail_layout_unpress)
            stickersIcon!!.setBackgroundResource(R.drawable.cg_detail_stickers_unpress)
            textIcon!!.setBackgroundResource(R.drawable.cg_detail_text_unpress)
            bgColorIcon!!.setBackgroundResource(R.drawable.cg_detail_bg_color_press)
            ratioIcon!!.setBackgroundResource(R.drawable.cg_detail_ratio_unpress)
            backgroundIcon!!.setBackgroundResource(R.drawable.cg_detail_background_unpress)

            layoutText!!.setTextColor(Color.parseColor("#000000"))
            stickersText!!.setTextColor(Color.parseColor("#000000"))
            textLabel!!.setTextColor(Color.parseColor("#000000"))
            bgColorText!!.setTextColor(Color.parseColor("#d65a88"))
            ratioText!!.setTextColor(Color.parseColor("#000000"))
            backgroundText!!.setTextColor(Color.parseColor("#000000"))
        } else if (id == 6) {
            layoutIcon!!.setBackgroundResource(R.drawable.cg_detail_layout_unpress)
            stickersIcon!!.setBackgroundResource(R.drawable.cg_detail_stickers_unpress)
            textIcon!!.setBackgroundResource(R.drawable.cg_detail_text_unpress)
            bgColorIcon!!.setBackgroundResource(R.drawable.cg_detail_bg_color_unpress)
            ratioIcon!!.setBackgroundResource(R.drawable.cg_detail_ratio_press)
            backgroundIcon!!.setBackgroundResource(R.drawable.cg_detail_background_unpress)

            layoutText!!.setTextColor(Color.parseColor("#000000"))
            stickersText!!.setTextColor(Color.parseColor("#000000"))
            textLabel!!.setTextColor(Color.parseColor("#000000"))
            bgColorText!!.setTextColor(Color.parseColor("#000000"))
            ratioText!!.setTextColor(Color.parseColor("#d65a88"))
            backgroundText!!.setTextColor(Color.parseColor("#000000"))
        }
    }

    /**
     * Choosing a colour recycles and drops the background image and its Uri, so setupCollage,
     * renderResult and a recreated screen fall back to the colour.
     */
    override fun onColorSelected(color: Int) {
        recycleBackgroundBitmap()
        mBackgroundUri = null
        mBackgroundColor = color
        containerLayout!!.setBackgroundColor(color)
    }


    /**
     * Only RESULT_OK is handled. Request 1 (camera) uses the stored outPutUri, and GALLERY_REQUEST
     * uses the returned data Uri. Both go through onItemImageCaptured, which does nothing while no
     * item is selected. Any other request code, including BACKGROUND_REQUEST, is left to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val imageUri: Uri?
            if (requestCode == 1) {
                imageUri = outPutUri
            } else if (requestCode == EditorActivity.GALLERY_REQUEST) {
                if (data == null || data.data == null) {
                    return
                }
                imageUri = data.data
            } else {
                return
            }
            onItemImageCaptured(imageUri)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home goes through finish, so the bitmap and view cleanup there runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * On every resume, including the return from the background picker or the camera, the
     * highlight resets to the layout tab and the spacing controls are hidden.
     */
    override fun onResume() {
        super.onResume()
        selectTab(1)
        mSpaceLayout.visibility = View.INVISIBLE
    }

    companion object {
        private const val GOLDEN_RATIO = 1.61803398875

        /**
         * Converted from dp to pixels through the application context once, when the companion is
         * first used, so that context must already be set by then. The maximum space is 30 dp, the
         * maximum corner 60 dp, and the default space 2 dp.
         */
        val MAX_SPACE = AppPaths.dpToPx(
            PhotoCollageApp.context,
            30f
        )
        val MAX_CORNER = AppPaths.dpToPx(
            PhotoCollageApp.context,
            60f
        )
        val DEFAULT_SPACE = AppPaths.dpToPx(
            PhotoCollageApp.context,
            2f
        )
    }
}
