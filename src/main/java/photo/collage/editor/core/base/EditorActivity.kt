/*
 * Builds the editor screen in onCreate from the launching intent's extras, then posts the first
 * applyTemplate so the subclass's setupCollage runs after layout. Results come back through
 * onActivityResult: a background path goes to onBackgroundPicked, and every other accepted result
 * goes to BaseActivity.addPickedStickers with the overlay view. The menu's Add opens the options
 * dialog and Save renders through the subclass. Both rely on lateinit fields that onCreate sets,
 * so onCreate must run first.
 */
package photo.collage.editor.core.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.PreviewTemplateAdapter
import app.collage.editor.core.ui.BaseActivity
import app.gallery.CollageEditor
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.model.TemplateItem
import com.developer.kok.collagemaker.ui.AddTextItemActivity
import com.developer.kok.collagemaker.ui.DownloadedPackageActivity
import com.developer.kok.collagemaker.utils.frame.FrameTemplateLoader
import com.xiaopo.flying.sticker.StickerView
import java.io.File

/**
 * Base of the grid collage editor. From LandingActivity's extras it takes the frame templates with
 * the picked photo count, fills the chosen one with the photo paths and has the subclass build it
 * once the container is measured. It owns the layout strip, the sticker and text layer (the
 * template editor's, see BaseActivity), the options dialog, the gallery pick (the subclass takes
 * its result), the background, sticker and text requests, and Save.
 */
abstract class EditorActivity : CollageEditor() {
    /**
     * Content layout set by the base onCreate. It must contain templateListView and
     * containerLayout, which onCreate looks up right after.
     */
    abstract val layoutId: Int
    var containerLayout: RelativeLayout? = null
    /** 0 square, 2 golden ratio, anything else the container's own shape. */
    var ratioMode = 0
    var outputScale = 1f
    /**
     * Created in onCreate. Every non-background result is handed to BaseActivity.addPickedStickers
     * together with it.
     */
    lateinit var overlayView: StickerView
    lateinit var optionsDialog: Dialog
    lateinit var preferences: SharedPreferences
    /**
     * Holds only templates with exactly the picked photo count, and the selectedTemplateIndex
     * extra points into this filtered list.
     */
    val templates = ArrayList<TemplateItem>()

    abstract fun setupCollage(collage: TemplateItem)
    abstract fun showColorPicker()
    abstract fun onBackgroundPicked(uri: Uri)
    abstract fun onItemImageSelected(uri: Uri)
    abstract fun onItemImageCaptured(uri: Uri?)
    abstract fun renderResult(): Bitmap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        preferences = getSharedPreferences("collage_editor", Context.MODE_PRIVATE)
        // Without the extra the count is 1, so only one-photo templates are kept.
        val count = intent.getIntExtra("imageInTemplateCount", 1)
        val paths = intent.getStringArrayListExtra("imagePaths") ?: ArrayList()
        templates.addAll(FrameTemplateLoader.loadFrameTemplates(this).filter { it.photoItemList.size == count })
        // An index outside the filtered list, or an empty list, throws here.
        selectedTemplate = templates[intent.getIntExtra("selectedTemplateIndex", 0)]
        selectedTemplate.selected = true
        for (photo in selectedTemplate.photoItemList) {
            // Paths are matched by each slot's index. With paths [a, b], slot 0 gets a, slot 1
            // gets b, and a slot 2 gets an empty string.
            photo.imagePath = paths.getOrElse(photo.index) { "" }
        }
        templateAdapter = PreviewTemplateAdapter(templates, this)
        val templateList = findViewById<RecyclerView>(R.id.templateListView)
        templateList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        templateList.adapter = templateAdapter
        containerLayout = findViewById(R.id.containerLayout)
        overlayView = BaseActivity.createStickerView(this)
        optionsDialog = Dialog(this)
        optionsDialog.setContentView(R.layout.dialog_editor_options)
        // Each option starts its action and then closes the dialog.
        optionsDialog.findViewById<View>(R.id.addStickerView).setOnClickListener { addSticker(); optionsDialog.dismiss() }
        optionsDialog.findViewById<View>(R.id.addTextView).setOnClickListener { addText(); optionsDialog.dismiss() }
        optionsDialog.findViewById<View>(R.id.alterBackgroundView).setOnClickListener { pickBackground(); optionsDialog.dismiss() }
        optionsDialog.findViewById<View>(R.id.alterBackgroundColorView).setOnClickListener { showColorPicker(); optionsDialog.dismiss() }
        // Runs after the subclass's onCreate and the first layout, so the container has its size.
        containerLayout!!.post { applyTemplate(selectedTemplate) }
    }

    /**
     * Every template applied, the first one included, is built by the subclass.
     */
    override fun applyTemplate(template: TemplateItem) {
        setupCollage(template)
    }

    fun showGuide() {
        Toast.makeText(this, R.string.frame_guide, Toast.LENGTH_LONG).show()
    }

    fun addSticker() {
        // The packageType extra asks for sticker packages, and the result returns under
        // STICKER_REQUEST.
        startActivityForResult(Intent(this, DownloadedPackageActivity::class.java).putExtra("packageType", "sticker"), BaseActivity.STICKER_REQUEST)
    }

    fun addText() {
        startActivityForResult(Intent(this, AddTextItemActivity::class.java), BaseActivity.TEXT_REQUEST)
    }

    fun pickFromGallery() {
        // In this class a GALLERY_REQUEST result falls to the else branch of onActivityResult.
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST)
    }

    private fun pickBackground() {
        startActivityForResult(Intent(this, DownloadedPackageActivity::class.java).putExtra("packageType", "background"), BACKGROUND_REQUEST)
    }

    /** The gallery result (9980) is FrameDetailActivity's own: it puts the photo into the selected cell. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are dropped before any request code is
        // checked.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == BACKGROUND_REQUEST) {
            // Only the first selected path is used, read as a file path. A missing or empty list
            // does nothing.
            data.getStringArrayListExtra("selectedImages")?.firstOrNull()?.let { onBackgroundPicked(Uri.fromFile(File(it))) }
        } else {
            BaseActivity.addPickedStickers(this, overlayView, requestCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Both actions always show in the app bar.
        menu.add(Menu.NONE, R.id.action_add, Menu.NONE, R.string.add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(Menu.NONE, R.id.action_save, Menu.NONE, R.string.template_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add -> optionsDialog.show()
            // The subclass renders synchronously on the main thread, and the bitmap goes straight
            // to saveCollage.
            R.id.action_save -> BaseActivity.saveCollage(this, renderResult())
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    companion object {
        const val BACKGROUND_REQUEST = 9950
        const val GALLERY_REQUEST = 9980
    }
}
