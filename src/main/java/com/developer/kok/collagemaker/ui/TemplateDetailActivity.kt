/*
 * Builds an editable photo collage from a TemplateItem and renders it to a single bitmap for
 * saving. applyTemplate sizes the collage to fit the container, then creates one masked
 * CollageItemView per template slot, with the frame on top and a background view underneath.
 * getCollageBitmap redraws the same layers at outputScale and then adds the sticker layer. Tapping
 * a slot or the background records it in selectedItem or selectedImageView and opens a picker. The
 * gallery or camera result comes back through onActivityResult into onImageResult, which loads the
 * image into whichever target was recorded.
 */
package com.developer.kok.collagemaker.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import app.collage.editor.core.ads.BannerAdLoader
import app.collage.listener.BannerAdListener
import com.developer.kok.collagemaker.model.TemplateItem
import app.collage.editor.core.ui.BaseActivity
import app.collage.editor.core.ui.widget.BackgroundImageView
import app.ui.callbacks.AppPaths
import app.collage.editor.core.view.CollageClickListener
import app.collage.editor.core.view.CollageItemView
import app.collage.editor.core.view.CollageView
import app.collage.editor.core.view.LoadBackgroundTask

import com.developer.kok.collagemaker.R

import photo.editor.AppUtils
import lib.common.utils.UriPathResolver
import kit.common.transform.ImageTransformer

import java.io.File

class TemplateDetailActivity : BaseActivity(), CollageView.QuickActionListener {

    @JvmField
    var collageView: CollageView? = null
    /**
     * Collage slot that receives the next picked image when no background target is pending; it is
     * set by showPickerForItem and is not cleared after use.
     */
    var selectedItem: CollageItemView? = null
    /**
     * Background target for the next picked image; onImageResult checks it before selectedItem and
     * clears it once used.
     */
    var selectedImageView: BackgroundImageView? = null

    @JvmField
    var stickerButton: LinearLayout? = null

    @JvmField
    var textButton: LinearLayout? = null
    /**
     * Camera/gallery chooser built in onCreate; showPickerForItem dereferences it with !!, so it
     * must not be called before onCreate has run.
     */
    var pickerDialog: Dialog? = null
    var cameraButton: TextView? = null
    var galleryButton: TextView? = null
    /**
     * File Uri the camera app is told to write to; it is kept here because the
     * IMG_CAMERA_REQUEST_CODE result carries no data to read it from.
     */
    var cameraImageUri: Uri? = null
    var adBannerHelper: BannerAdLoader? = null
    var adsContainer: LinearLayout? = null

    override fun applyTemplate(collageTemplate: TemplateItem) {
        // Keep the current background bitmap before releaseBitmaps(false) so that it can be handed
        // to the new CollageView and survives the template switch.
        var bitmap: Bitmap? = null
        collageView?.apply {
            bitmap = backgroundImage
            releaseBitmaps(false)
        }
        Log.i("templateItem", "" + collageTemplate.frameImage)
        val backgroundBitmap =
            AppUtils.loadBitmap(this, collageTemplate.frameImage)
        val width = backgroundBitmap.width
        val originalHeight = backgroundBitmap.height
        val size = IntArray(2)
        // Fit the template frame inside the container while keeping its aspect ratio
        val resizeRatio = Math.max(
            width.toFloat() / collageContainer.width.toFloat(),
            originalHeight.toFloat() / collageContainer.height.toFloat()
        )
        // Whichever side gives the larger ratio fills the container and the other side is scaled
        // down. For a 1000x2000 frame in a 500x800 container the ratios are 2.0 and 2.5, so this
        // takes the else branch and the size becomes 400x800.
        if (resizeRatio == (width.toFloat() / collageContainer.width.toFloat())) {
            size[0] = collageContainer.width
            size[1] = (originalHeight.toFloat() / resizeRatio).toInt()
        } else {
            size[0] = (width.toFloat() / resizeRatio).toInt()
            size[1] = collageContainer.height
        }
        collageView = CollageView(this, collageTemplate.photoItemList, backgroundBitmap).apply {
            setBackgroundImage(bitmap)
            setQuickActionClickListener(this@TemplateDetailActivity)
        }

        val collageWidth = size[0]
        val collageHeight = size[1]
        collageView?.apply collage@{
            val ratio = saveScale
            // Skips building items if fitting produced a zero dimension, for example when the
            // container has not been laid out yet and reports width or height 0.
            if (collageWidth >= 1 && collageHeight >= 1) {
                viewWidth = collageWidth
                viewHeight = collageHeight
                outputScale = ratio
                // itemViews is rebuilt in the same order as templateItems; slots without a mask
                // add null so that indices stay aligned.
                itemViews.clear()
                // Same fit rule as above, applied to the frame's own size: a 1000x2000 frame in a
                // 400x800 view gives itemScale 0.4. Template coordinates and mask sizes are
                // multiplied by this value.
                itemScale =
                    1.0f / Math.max(
                        frameWidth.toFloat() / viewWidth.toFloat(),
                        frameHeight.toFloat() / viewHeight.toFloat()
                    )
                for (collageItem in templateItems) {
                    val imageView: CollageItemView? =
                        if (collageItem == null || collageItem.maskPath == null) {
                            null
                        } else {
                            CollageItemView(this@collage.context, collageItem).apply {
                                // The slot size is the mask size times itemScale; a 500x500 mask
                                // at 0.4 becomes a 200x200 view.
                                val outWidth = maskImage.width.toFloat() * this@collage.itemScale
                                val outHeight = maskImage.height.toFloat() * this@collage.itemScale
                                val scale = this@collage.outputScale
                                itemWidth = outWidth
                                itemHeight = outHeight
                                scaleFactor = scale
                                // Each matrix pair maps the bitmap into the slot once at display
                                // size and once at display size times outputScale; the output
                                // matrices are used when the collage is rendered for saving.
                                imageBitmap?.let { image ->
                                    displayImageMatrix.set(AppPaths.createImageMatrix(outWidth, outHeight, image.width, image.height))
                                    outputImageMatrix.set(AppPaths.createImageMatrix(outWidth * scale, outHeight * scale, image.width, image.height))
                                }
                                maskBitmap?.let { mask ->
                                    displayMaskMatrix.set(AppPaths.createImageMatrix(outWidth, outHeight, mask.width, mask.height))
                                    outputMaskMatrix.set(AppPaths.createImageMatrix(outWidth * scale, outHeight * scale, mask.width, mask.height))
                                }
                                val itemTransformer = ImageTransformer()
                                transformer = itemTransformer
                                itemTransformer.setMatrices(displayImageMatrix, outputImageMatrix)
                                itemTransformer.scale = scale
                                itemTransformer.touchEnabled = true
                                invalidate()
                                setOnImageClickListener(this@collage)
                                // Dragging between slots is only wired up when there is more than
                                // one slot to swap with.
                                if (this@collage.templateItems.size > 1) {
                                    setOnDragListener(this@collage.dragListener)
                                }
                                val itemScale = this@collage.itemScale
                                val layoutParams = RelativeLayout.LayoutParams(
                                    outWidth.toInt(),
                                    outHeight.toInt()
                                ).apply {
                                    // Template x/y are in frame pixels. With itemScale 0.4, a slot
                                    // at (100, 50) is placed at margins (40, 20).
                                    leftMargin = (collageItem.x * itemScale).toInt()
                                    topMargin = (itemScale * collageItem.y).toInt()
                                }
                                // Stores the computed placement on the item before it is added to
                                // the collage.
                                setOriginalLayoutParams(layoutParams)
                                this@collage.addView(this, layoutParams)
                            }
                        }
                    itemViews.add(imageView)
                }
                // The frame ImageView is added after all slots, so it draws over them.
                addView(
                    ImageView(context).apply {
                        background =
                            BitmapDrawable(this@collage.resources, this@collage.frameBitmap)
                    }, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                )
                progressBar = ProgressBar(context)
                addView(
                    progressBar,
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                        // The progress bar starts hidden.
                        this@collage.progressBar.visibility = View.GONE
                    }
                )
                backgroundView = BackgroundImageView(context)
                // Inserted at index 0 so the background draws beneath the slots and the frame.
                addView(
                    backgroundView, 0, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                )
                backgroundView.setOnImageClickListener(CollageClickListener(this))
                val current = currentBackground
                // Reuses the background carried over from the previous template if it is still
                // usable. Otherwise the first slot's image is loaded off the main thread as the
                // background.
                if (current != null && !current.isRecycled) {
                    backgroundView.setup(currentBackground, viewWidth, viewHeight, outputScale)
                } else if (templateItems.size > 0 && templateItems[0].imagePath != null && templateItems[0].imagePath.isNotEmpty()) {
                    LoadBackgroundTask(this, templateItems[0].imagePath).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        *arrayOfNulls<Void>(0)
                    )
                }
            }
        }
        val containerParams = RelativeLayout.LayoutParams(size[0], size[1]).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        // The collage is centred at the fitted size, and stickerView is re-added afterwards with
        // the same params so that the sticker layer sits on top and covers exactly the collage
        // area.
        collageContainer.removeAllViews()
        collageContainer.addView(collageView, containerParams)
        collageContainer.removeView(stickerView)
        collageContainer.addView(stickerView, containerParams)
    }

    /**
     * Renders in three passes: background, slots and frame into one bitmap at viewWidth/viewHeight
     * times outputScale; that result is copied into a second bitmap; stickers rendered at
     * saveScale are drawn over it. The second bitmap is returned, and the intermediate bitmap and
     * the sticker bitmap are recycled.
     */
    override fun getCollageBitmap(): Bitmap {
        return collageView!!.run {
            val collageBitmap = Bitmap.createBitmap(
                (viewWidth * outputScale).toInt(),
                (outputScale * viewHeight).toInt(), Bitmap.Config.ARGB_8888
            )
            Canvas(collageBitmap).apply {
                val paint = Paint().apply {
                    isAntiAlias = true
                }
                backgroundView.image?.takeIf { !it.isRecycled }?.let {
                    drawBitmap(backgroundView.image, backgroundView.scaleMatrix, paint)
                }
                // The layer covers the whole canvas and is closed by the final restore after the
                // frame is drawn.
                saveLayer(0.0f, 0.0f, width.toFloat(), height.toFloat(), paint, Canvas.ALL_SAVE_FLAG)
                // Null slots and recycled images are skipped, so empty slots stay transparent and
                // show the background.
                for (collageItem in itemViews) {
                    collageItem?.image?.takeIf { !it.isRecycled }?.let {
                        // Slot bounds are converted from view pixels to output pixels; at
                        // outputScale 2, a slot at left 40 with width 200 covers 80 to 480.
                        val itemLeft = (collageItem.left * outputScale).toInt()
                        val itemTop = (collageItem.top * outputScale).toInt()
                        val itemWidth = (collageItem.width * outputScale).toInt()
                        val itemHeight = (collageItem.height * outputScale).toInt()
                        // A separate layer per slot confines the DST_IN mask below to this slot's
                        // pixels, so the background and other slots stay intact.
                        saveLayer(
                            itemLeft.toFloat(),
                            itemTop.toFloat(),
                            (itemLeft + itemWidth).toFloat(),
                            (itemTop + itemHeight).toFloat(), paint, Canvas.ALL_SAVE_FLAG
                        )
                        save()
                        translate(itemLeft.toFloat(), itemTop.toFloat())
                        clipRect(0, 0, itemWidth, itemHeight)
                        drawBitmap(collageItem.image, collageItem.scaleMatrix, paint)
                        restore()
                        save()
                        translate(itemLeft.toFloat(), itemTop.toFloat())
                        // Cut the item image to the shape of its mask
                        paint.run {
                            // DST_IN keeps the slot's image only where the mask has alpha, scaled
                            // by that alpha. The xfermode is reset afterwards because the same
                            // paint is reused for later draws.
                            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                            drawBitmap(collageItem.maskImage, collageItem.scaleMaskMatrix, this)
                            xfermode = null
                        }
                        restore()
                        // This restore closes the slot's saveLayer; the two inner save/restore
                        // pairs are already balanced.
                        restore()
                    }
                }
                // The frame is stretched to the full output size, drawn last in this pass so it
                // lies over every slot.
                frameBitmap?.apply {
                    drawBitmap(
                        this,
                        AppPaths.createImageMatrix(
                            viewWidth * outputScale,
                            outputScale * viewHeight,
                            width,
                            height
                        ), paint
                    )
                }
                restore()
            }
            Bitmap.createBitmap(
                collageBitmap.width,
                collageBitmap.height, Bitmap.Config.ARGB_8888
            ).apply {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                Canvas(this).apply {
                    // collageBitmap is recycled only after it has been copied, so this call
                    // returns the second bitmap.
                    drawBitmap(collageBitmap, 0.0f, 0.0f, paint)
                    collageBitmap.recycle()
                }

                // The sticker layer is rendered at saveScale, the same value applyTemplate stored
                // in outputScale, so its size matches the collage bitmap.
                val resizedStickerBitmap = stickerView.renderBitmap(saveScale)

                Canvas(this).apply {
                    drawBitmap(resizedStickerBitmap, 0.0f, 0.0f, paint)
                    resizedStickerBitmap.recycle()
                }
                System.gc()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_template_detail
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed results are ignored. The gallery result needs a data Uri, while the
        // camera result uses cameraImageUri because the photo was written there.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                IMG_REQUEST_CODE -> if (intent != null && intent.data != null) {
                    onImageResult(intent.data)
                }
                IMG_CAMERA_REQUEST_CODE -> onImageResult(cameraImageUri)
            }
        }
    }

    override fun finish() {
        // Passing true here, unlike the false in applyTemplate, is the full release done when the
        // screen closes.
        collageView?.releaseBitmaps(true)
        super.finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Only slots that already have a non-empty image path are added to imagePaths.
        for (collageItem in template.photoItemList) {
            if (collageItem.imagePath != null && collageItem.imagePath.isNotEmpty()) {
                imagePaths.add(collageItem.imagePath)
            }
        }
        // The guide shows once; the flag defaults to true and is saved as false with a synchronous
        // commit right after showing.
        if (preferences.getBoolean("guideCreateTemplate", true)) {
            showGuide()
            preferences.edit().putBoolean("guideCreateTemplate", false).commit()
        }

        textButton = findViewById(R.id.btnText)
        stickerButton = findViewById(R.id.btnSticker)

        adBannerHelper = BannerAdLoader(this)

        adsContainer = findViewById(R.id.ads_container_layout_banner)

        // The current connectivity state is passed to the loader; the listener callbacks are
        // empty, so the screen takes no action on ad results.
        adBannerHelper!!.loadBanner(
            this.adsContainer,
            getString(R.string.admob_banner_main_ids), true, false,
            isNetworkConnected(this), object : BannerAdListener {
                override fun onAdFailedToLoad(error: String) {}
                override fun onAdLoaded() {}
                override fun onFinish() {}
            })
        stickerButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openStickerPanel()

                // Dismiss failures are caught and printed so that the panel opened just before
                // stays open.
                try {
                    toolsDialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        textButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openTextPanel()

                try {
                    toolsDialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // No title and a transparent window background so only the dialog_camera_image layout is
        // visible.
        pickerDialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            setCancelable(true)
            setContentView(R.layout.dialog_camera_image)

            cameraButton = findViewById<TextView>(R.id.btnCamera)
            galleryButton = findViewById<TextView>(R.id.btnGallery).also { galleryButton ->
                galleryButton.setOnClickListener {
                    // Each button dismisses the chooser before starting its action.
                    dismiss()
                    openGallery()
                }
            }
            cameraButton!!.setOnClickListener {
                dismiss()
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/PhotoEditor"
                val directory = File(path)
                directory.mkdirs()
                // Every capture uses the same Documents/PhotoEditor/Editor_Edit.png, so a new
                // photo overwrites the previous one.
                val file = File(directory, "Editor_Edit.png")
                val parentFile = file.parentFile!!
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
                // Stored before launching the camera so that onActivityResult can find the photo
                // after the camera returns.
                cameraImageUri = Uri.fromFile(file)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                Log.i("outPutUri", "" + cameraImageUri)
                startActivityForResult(intent, IMG_CAMERA_REQUEST_CODE)
            }
        }
    }

    override fun onImageResult(uri: Uri?) {
        // A pending background target takes priority and is cleared once used. Otherwise the image
        // goes to selectedItem, which stays selected for later results.
        selectedImageView?.apply {
            setImagePath(UriPathResolver.resolvePath(this@TemplateDetailActivity, uri))
            selectedImageView = null
        } ?: run {
            selectedItem?.setImagePath(UriPathResolver.resolvePath(this@TemplateDetailActivity, uri))
        }
    }

    override fun onImageCaptured(uri: Uri?) {
        onImageResult(uri)
    }

    override fun onImageSelected(uri: Uri?) {
        onImageResult(uri)
    }

    /**
     * Picking for a slot hides the alter-background option in backgroundDialog but shows
     * pickerDialog instead of it.
     */
    override fun showPickerForItem(collageItemView: CollageItemView) {
        selectedItem = collageItemView
        backgroundDialog?.let {
            it.findViewById<View>(R.id.alterBackgroundView).visibility = View.GONE
        }
        pickerDialog!!.show()
    }

    /**
     * Picking for the background shows the alter-background option and animates the background
     * dialog in.
     */
    override fun showPickerForImage(backgroundImageView: BackgroundImageView) {
        selectedImageView = backgroundImageView
        backgroundDialog?.let {
            it.findViewById<View>(R.id.alterBackgroundView).visibility = View.VISIBLE
        }
        backgroundDialogContent?.startAnimation(dialogAnimation)
        backgroundDialog.show()
    }

    // Wi-Fi, ethernet or cellular on API 29+, otherwise any active connection
    @Suppress("DEPRECATION")
    private fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // API 29+ accepts only the three listed transports. Older versions count a network that is
        // still connecting as connected, and a null active network as not connected.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } else if (manager.activeNetworkInfo != null) {
            manager.activeNetworkInfo!!.isConnectedOrConnecting
        } else {
            false
        }
    }

    companion object {
        /**
         * Request codes used by onActivityResult to tell a camera result from a gallery result.
         */
        const val IMG_CAMERA_REQUEST_CODE = 1
        const val IMG_REQUEST_CODE = 9980
    }
}
