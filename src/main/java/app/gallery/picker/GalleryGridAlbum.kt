/*
 * Lists every entry in the MyCollage folder under the public Documents directory and shows them in
 * a grid through PhotoAdapter, which also gets SelectPhotoActivity.selectedImages. onCreate runs
 * before onCreateView, so the host activity is already stored as the listener when the folder is
 * read. The listener hears setLoading(true) when entries exist and setLoading(false) when the
 * folder is missing or empty. Grid taps go to SavedAlbumItemClickListener, which gets this
 * fragment.
 */
package app.gallery.picker

import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.Toast
import app.adapters.PhotoAdapter
import com.developer.kok.collagemaker.R
import com.developer.kok.collagemaker.ui.SelectPhotoActivity
import java.io.File

open class GalleryGridAlbum : BaseFragment() {

    /**
     * Stays null unless the host activity implements isThereGalleryImage, and then every
     * setLoading call is skipped.
     */
    var listener: isThereGalleryImage? = null
    var files: ArrayList<File> = ArrayList()
    val imagePaths: ArrayList<String> = ArrayList()
    lateinit var albumPath: String
    lateinit var gridView: GridView
    /**
     * filePaths and imageList keep the folder's listing order, while imagePaths is reversed before
     * it reaches the adapter.
     */
    var filePaths: ArrayList<String> = ArrayList()
    var imageList: ArrayList<String> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_gallery_saved_album, container, false)

        gridView = view.findViewById<View>(R.id.gridView) as GridView
        val folder = "MyCollage"
        albumPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + folder
        val directory = File(albumPath)
        if (directory.exists()) {
            val fileList = directory.listFiles()

            // listFiles() returns null if the path is not a directory or cannot be read, so null
            // and empty both take the "No Photo Found" branch.
            if (fileList != null && fileList.isNotEmpty()) {
                if (listener != null) {
                    listener!!.setLoading(true)
                }
                files.clear()
                files.addAll(fileList.asList())
                // A recreated view lists the folder again, so the lists start empty each time.
                imagePaths.clear()
                filePaths.clear()
                imageList.clear()
                for (i in 0 until files.size) {
                    imagePaths.add(files[i].path)
                    filePaths.add(files[i].path)
                    Log.i("imagesList", "onIndex : " + files[i].path)
                    // The path is read before the reversal, so imageList[i] matches files[i].
                    imageList.add(imagePaths[i])
                }
                Log.i("imagesFiles", "File Size : " + fileList.size + "  : images list : " + imagePaths+ " : images : " + files.size)
                // Show the most recently listed files first
                imagePaths.reverse()
                gridView.adapter = PhotoAdapter(mContext, imagePaths, SelectPhotoActivity.selectedImages)

                gridView.onItemClickListener = SavedAlbumItemClickListener(this)

            } else {
                if (listener != null) {
                    listener!!.setLoading(false)
                    Toast.makeText(activity, "No Photo Found", Toast.LENGTH_LONG).show()
                }
            }
        } else {
            if (listener != null) {
                listener!!.setLoading(false)
            }
        }
        setTitle("Gallery")
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity

        // This is a type check, so an activity without the interface leaves the listener null.
        if (activity is isThereGalleryImage) {
            listener = activity
        }
        Log.i("listenerDemo", "Listener Called")
    }

    interface isThereGalleryImage {
        fun setLoading(value: Boolean?)
    }
}
