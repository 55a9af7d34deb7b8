package app.collage.photo.editor.listeners

/**
 * A host told which frame was chosen, by its file path.
 */
interface SharedFrameListener {
    fun onSharedFrame(path: String)
}
