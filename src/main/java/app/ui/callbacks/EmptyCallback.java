/*
 * Marker interface with no methods, implemented by holders such as EditorHolder.
 */
package app.ui.callbacks;

public interface EmptyCallback {
}
