package collage.core

import android.content.Context
import collage.core.source.ImageSource
import collage.core.task.CollageOptions

/** Gathers a picture, the folder and file name to write it to, and hands them to options. */
class CollageBuilder(context: Context, private val source: ImageSource, private val fileName: String?) {
    var outputDir: String = context.cacheDir.path

    fun setOptions(options: CollageOptions) {
        options.source = source
        options.outputDir = outputDir
        options.fileName = fileName
    }
}
