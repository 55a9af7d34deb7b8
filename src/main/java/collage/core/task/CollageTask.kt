package collage.core.task

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/**
 * Scales the picture to fit within width x height, writes it as a JPEG into outputDir and reports
 * start, success with the file, or the error on the main thread.
 */
class CollageTask(private val options: CollageOptions) : Runnable {
    override fun run() {
        val main = Handler(Looper.getMainLooper())
        val listener = options.listener
        main.post { listener?.onStart() }
        try {
            val bitmap = options.source!!.load()
            val scale = minOf(1f, options.width / bitmap.width, options.height / bitmap.height)
            val scaled = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()),
                maxOf(1, (bitmap.height * scale).toInt()), true)
            val dir = File(options.outputDir!!)
            dir.mkdirs()
            val file = File(dir, options.fileName ?: "${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, options.quality, it) }
            main.post { listener?.onSuccess(file) }
        } catch (e: Exception) {
            main.post { listener?.onError(e) }
        }
    }
}
