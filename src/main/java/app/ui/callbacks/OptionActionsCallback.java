/*
 * Editing actions that click listeners such as ApplyClickListener forward to.
 */
package app.ui.callbacks;

public interface OptionActionsCallback {

    void onApply();

    void onCropSelected();

    void onFilterSelected();

    void onFrameSelected();

    void onBackgroundSelected();

    void onStickerSelected();

}
