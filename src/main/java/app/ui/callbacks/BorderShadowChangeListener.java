/*
 * Callback that receives the border and shadow sizes a dialog confirms.
 */
package app.ui.callbacks;

public interface BorderShadowChangeListener {
    void onBorderChanged(float size);

    void onShadowChanged(float size);
}
