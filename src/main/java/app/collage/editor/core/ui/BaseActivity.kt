/*
 * Sets up the masked-template editor before the subclass draws anything. onCreate takes the
 * template chosen from the launch extras and copies the picked paths into its photo items. It then
 * creates the sticker layer and the background dialog, and defers applyTemplate until the
 * container has been laid out. Subclasses supply the layout, the template drawing, the bitmap to
 * save and the image callbacks. The companion's helpers hold the sticker, text and save logic, so
 * the base handlers stay thin.
 */
package app.collage.editor.core.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.ui.callbacks.AppPaths
import app.utils.FontUtils
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.activities.SavingAndSharingActivity
import com.developer.kok.collagemaker.model.TemplateItem
import com.developer.kok.collagemaker.ui.AddTextItemActivity
import com.developer.kok.collagemaker.ui.DownloadedPackageActivity
import com.developer.kok.collagemaker.ui.TemplateDetailActivity
import com.developer.kok.collagemaker.utils.TemplateLoader
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.ZoomIconEvent
import photo.editor.AppUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Base of the masked-template editor. It reads LandingActivity's extras (the picked paths, their
 * count and the template index among the templates with that count), fills the template, and
 * calls applyTemplate once the container has its size. It owns the sticker layer over the
 * collage, the sticker and text tools, the background options dialog, the gallery pick (its
 * result comes back under 9980 to the subclass) and Save.
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var collageContainer: RelativeLayout
    lateinit var stickerView: StickerView
    lateinit var template: TemplateItem
    val imagePaths = ArrayList<String>()
    lateinit var preferences: SharedPreferences
    lateinit var backgroundDialog: Dialog
    var backgroundDialogContent: View? = null
    lateinit var dialogAnimation: Animation

    /** Scale from the collage on screen to the saved picture. */
    var saveScale = 1f

    /** The tools share the background options dialog; a tool that starts closes it. */
    val toolsDialog: Dialog
        get() = backgroundDialog

    abstract fun getLayoutResId(): Int
    abstract fun applyTemplate(collageTemplate: TemplateItem)
    /**
     * Save compresses and then recycles whatever bitmap this returns, so it must be one the
     * subclass no longer draws.
     */
    abstract fun getCollageBitmap(): Bitmap
    abstract fun onImageResult(uri: Uri?)
    abstract fun onImageCaptured(uri: Uri?)
    abstract fun onImageSelected(uri: Uri?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        @Suppress("DEPRECATION")
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val count = intent.getIntExtra("imageInTemplateCount", 1)
        val paths = intent.getStringArrayListExtra("imagePaths") ?: ArrayList()
        // The extra index selects within the templates that have exactly count photo items, not
        // within the full list. For count 3 and index 2, the third three-photo template is taken.
        // An index past that filtered list throws.
        template = TemplateLoader.loadTemplates().filter { it.photoItemList.size == count }[intent.getIntExtra("selectedTemplateIndex", 0)]
        // zip stops at the shorter list. With three photo items and two paths, the third item
        // keeps whatever imagePath it already had.
        for ((photo, path) in template.photoItemList.zip(paths)) {
            photo.imagePath = path
        }

        collageContainer = findViewById(R.id.collageContainer)
        stickerView = createStickerView(this)

        backgroundDialog = Dialog(this)
        backgroundDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        backgroundDialog.setContentView(R.layout.dialog_template_background)
        backgroundDialogContent = backgroundDialog.findViewById(R.id.backgroundDialogContent)
        // The dialog is closed before the gallery starts, so it is not still showing when the pick
        // comes back.
        backgroundDialog.findViewById<View>(R.id.alterBackgroundView).setOnClickListener {
            backgroundDialog.dismiss()
            openGallery()
        }
        dialogAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in)

        // post runs after the first layout pass, when the container has a real width and height.
        // In onCreate both are still zero, and saveScale and the template layout both depend on
        // them.
        collageContainer.post {
            saveScale = AppPaths.ratio(collageContainer.width, collageContainer.height)
            // applyTemplate always sees saveScale already computed from the laid-out size.
            applyTemplate(template)
        }
    }

    fun showGuide() {
        Toast.makeText(this, R.string.template_guide, Toast.LENGTH_LONG).show()
    }

    fun openGallery() {
        // The pick comes back under TemplateDetailActivity.IMG_REQUEST_CODE. The base handler
        // passes it to addPickedStickers, which ignores any code other than the sticker and text
        // ones.
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), TemplateDetailActivity.IMG_REQUEST_CODE)
    }

    fun openStickerPanel() {
        // The chosen files come back as the "selectedImages" list under STICKER_REQUEST.
        startActivityForResult(Intent(this, DownloadedPackageActivity::class.java).putExtra("packageType", "sticker"), STICKER_REQUEST)
    }

    fun openTextPanel() {
        startActivityForResult(Intent(this, AddTextItemActivity::class.java), TEXT_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results and results without data are dropped. Every other result is handed on,
        // and addPickedStickers acts only on STICKER_REQUEST and TEXT_REQUEST.
        if (resultCode == RESULT_OK && data != null) addPickedStickers(this, stickerView, requestCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_template_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each Save asks the subclass for a fresh bitmap, because saveCollage recycles it after
        // writing.
        if (item.itemId == R.id.action_save) {
            saveCollage(this, getCollageBitmap())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Shared with the frame editor (photo.collage.editor.core.base.EditorActivity). */
    companion object {
        const val STICKER_REQUEST = 9960
        /**
         * EditorActivity in app.collage.editor.listeners uses the same 9920 for its own text
         * request.
         */
        const val TEXT_REQUEST = 9920

        /** The sticker layer over a collage, with the zoom and delete icons. */
        fun createStickerView(context: Context): StickerView {
            val stickerView = StickerView(context)
            val zoom = BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp), 3)
            zoom.setIconEvent(ZoomIconEvent())
            val delete = BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp), 0)
            delete.setIconEvent(DeleteIconEvent())
            // setIcons replaces the view's icon list with exactly these two.
            stickerView.setIcons(listOf(zoom, delete))
            return stickerView
        }

        /** Stickers picked in DownloadedPackageActivity and a text from AddTextItemActivity go onto the sticker layer. */
        fun addPickedStickers(context: Context, stickerView: StickerView, requestCode: Int, data: Intent) {
            if (requestCode == STICKER_REQUEST) {
                // A missing list adds nothing. Otherwise each path becomes its own sticker, in
                // list order.
                for (path in data.getStringArrayListExtra("selectedImages") ?: ArrayList()) {
                    stickerView.addSticker(DrawableSticker(BitmapDrawable(context.resources, AppUtils.loadBitmap(context, path))))
                }
            } else if (requestCode == TEXT_REQUEST && !data.getStringExtra("content").isNullOrEmpty()) {
                val sticker = TextSticker(context)
                sticker.text = data.getStringExtra("content")!!
                sticker.setTextColor(data.getIntExtra("color", Color.BLACK))
                sticker.setTypeface(FontUtils.loadTypeface(context, data.getStringExtra("font")))
                // resizeText runs after the text and typeface are set, so it measures with both.
                sticker.resizeText()
                stickerView.addSticker(sticker)
            }
        }

        /** Writes the collage as a PNG into the saved folder and opens the share screen with it. */
        fun saveCollage(activity: Activity, bitmap: Bitmap) {
            val folder = File(AppPaths.saveDirectory)
            folder.mkdirs()
            // Two saves whose timestamps give the same text get the same name, and the later file
            // overwrites the earlier one.
            val file = File(folder, AppUtils.getTimestamp().replace(":", "-") + ".png")
            // use closes the stream even if compress throws. For PNG the quality value is ignored,
            // since the format is lossless.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The bitmap is recycled right after writing, so the caller must not draw it again.
            bitmap.recycle()
            AppUtils.scanFile(file.absolutePath, activity)
            activity.startActivity(Intent(activity, SavingAndSharingActivity::class.java).putExtra("imageFilePath", file.absolutePath))
        }
    }
}
