/*
 * Supplies CollageTask's bitmap, either decoded from a file or held in memory.
 */
package collage.core.source

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** The picture a CollageTask scales and writes. */
abstract class ImageSource {
    abstract fun load(): Bitmap
}

class FileImageSource(private val file: File) : ImageSource() {
    /**
     * Throws instead of returning null when decoding fails, so CollageTask's catch reports the
     * failure through onError.
     */
    override fun load(): Bitmap =
        BitmapFactory.decodeFile(file.path) ?: throw IllegalArgumentException("Cannot decode $file")
}

class BitmapImageSource(private val bitmap: Bitmap) : ImageSource() {
    override fun load(): Bitmap = bitmap
}
