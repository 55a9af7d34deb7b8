package app.collage.photo.editor.listeners

/**
 * A host that keeps the colour its frame screens draw behind the frames.
 */
interface FrameColorHolder {
    var frameColor: Int
}
