package com.developer.kok.collagemaker.activities

import app.ui.callbacks.AppPaths
import java.io.File

/**
 * The photo editor's temporary pictures (camera capture, editor output) in the work folder.
 */
object TempFiles {
    fun clear() {
        File(AppPaths.appFolderPath).listFiles()?.forEach { it.delete() }
    }
}
