package collage.core.task

import collage.core.CompressListener
import collage.core.source.ImageSource

/** What a CollageTask does: the largest width and height, the JPEG quality and who hears of it. */
class CollageOptions {
    var width = 0f
    var height = 0f
    var quality = 100
    var listener: CompressListener? = null
    var source: ImageSource? = null
    var outputDir: String? = null
    var fileName: String? = null
}
