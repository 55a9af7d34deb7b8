package app.gallery.picker

import android.os.Bundle

/**
 * My Album: the grid of saved pictures ([GalleryGridAlbum]) under the name that
 * SavedImageGalleryActivity adds. It tells a host that is a [LoadingListener] whether any exists.
 */
class SavedAlbumFragment : GalleryGridAlbum() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = activity
        if (host is LoadingListener) {
            listener = object : GalleryGridAlbum.isThereGalleryImage {
                override fun setLoading(value: Boolean?) = host.setLoading(value == true)
            }
        }
    }

    interface LoadingListener {
        fun setLoading(isPhotoAvailable: Boolean)
    }
}
