package photo.collage.editor.core.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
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
import app.gallery.CollageEditor
import app.ui.callbacks.AppPaths
import app.utils.FontUtils
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.activities.SavingAndSharingActivity
import com.developer.kok.collagemaker.model.TemplateItem
import com.developer.kok.collagemaker.ui.AddTextItemActivity
import com.developer.kok.collagemaker.ui.DownloadedPackageActivity
import com.developer.kok.collagemaker.utils.frame.FrameTemplateLoader
import photo.collage.editor.core.view.OverlayView
import photo.editor.AppUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Base of the grid collage editor. From LandingActivity's extras it takes the frame templates with
 * the picked photo count, fills the chosen one with the photo paths and has the subclass build it
 * once the container is measured. It owns the layout strip, the sticker and text layer, the
 * options dialog, the gallery, background, sticker and text requests, and Save.
 */
abstract class EditorActivity : CollageEditor() {
    abstract val layoutId: Int
    var containerLayout: RelativeLayout? = null
    /** 0 square, 2 golden ratio, anything else the container's own shape. */
    var ratioMode = 0
    var outputScale = 1f
    lateinit var overlayView: OverlayView
    lateinit var optionsDialog: Dialog
    lateinit var preferences: SharedPreferences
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
        val count = intent.getIntExtra("imageInTemplateCount", 1)
        val paths = intent.getStringArrayListExtra("imagePaths") ?: ArrayList()
        templates.addAll(FrameTemplateLoader.loadFrameTemplates(this).filter { it.photoItemList.size == count })
        selectedTemplate = templates[intent.getIntExtra("selectedTemplateIndex", 0)]
        selectedTemplate.selected = true
        for (photo in selectedTemplate.photoItemList) {
            photo.imagePath = paths.getOrElse(photo.index) { "" }
        }
        templateAdapter = PreviewTemplateAdapter(templates, this)
        val templateList = findViewById<RecyclerView>(R.id.templateListView)
        templateList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        templateList.adapter = templateAdapter
        containerLayout = findViewById(R.id.containerLayout)
        overlayView = OverlayView(this)
        optionsDialog = Dialog(this)
        optionsDialog.setContentView(R.layout.dialog_editor_options)
        optionsDialog.findViewById<View>(R.id.addStickerView).setOnClickListener { addSticker(); optionsDialog.dismiss() }
        optionsDialog.findViewById<View>(R.id.addTextView).setOnClickListener { addText(); optionsDialog.dismiss() }
        optionsDialog.findViewById<View>(R.id.alterBackgroundView).setOnClickListener { pickBackground(); optionsDialog.dismiss() }
        optionsDialog.findViewById<View>(R.id.alterBackgroundColorView).setOnClickListener { showColorPicker(); optionsDialog.dismiss() }
        // Runs after the subclass's onCreate and the first layout, so the container has its size.
        containerLayout!!.post { applyTemplate(selectedTemplate) }
    }

    override fun applyTemplate(template: TemplateItem) {
        setupCollage(template)
    }

    fun showGuide() {
        Toast.makeText(this, R.string.frame_guide, Toast.LENGTH_LONG).show()
    }

    fun addSticker() {
        startActivityForResult(Intent(this, DownloadedPackageActivity::class.java).putExtra("packageType", "sticker"), STICKER_REQUEST)
    }

    fun addText() {
        startActivityForResult(Intent(this, AddTextItemActivity::class.java), TEXT_REQUEST)
    }

    fun pickFromGallery() {
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST)
    }

    private fun pickBackground() {
        startActivityForResult(Intent(this, DownloadedPackageActivity::class.java).putExtra("packageType", "background"), BACKGROUND_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        val picked = data.getStringArrayListExtra("selectedImages") ?: ArrayList()
        when (requestCode) {
            GALLERY_REQUEST -> data.data?.let { onItemImageSelected(it) }
            BACKGROUND_REQUEST -> picked.firstOrNull()?.let { onBackgroundPicked(Uri.fromFile(File(it))) }
            STICKER_REQUEST -> for (path in picked) BitmapFactory.decodeFile(path)?.let { overlayView.addImage(it) }
            TEXT_REQUEST -> overlayView.addText(
                data.getStringExtra("content") ?: "",
                data.getIntExtra("color", Color.BLACK),
                FontUtils.loadTypeface(this, data.getStringExtra("font"))
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.action_add, Menu.NONE, R.string.add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(Menu.NONE, R.id.action_save, Menu.NONE, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add -> optionsDialog.show()
            R.id.action_save -> saveCollage()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** Writes the rendered collage as a PNG into the saved folder and opens the share screen. */
    private fun saveCollage() {
        val bitmap = renderResult()
        val file = File(AppPaths.saveDirectory, AppUtils.getTimestamp().replace(':', '-') + ".png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
        AppUtils.scanFile(file.absolutePath, this)
        startActivity(Intent(this, SavingAndSharingActivity::class.java).putExtra("imageFilePath", file.absolutePath))
    }

    companion object {
        const val TEXT_REQUEST = 9920
        const val BACKGROUND_REQUEST = 9950
        const val STICKER_REQUEST = 9960
        const val GALLERY_REQUEST = 9980
    }
}
