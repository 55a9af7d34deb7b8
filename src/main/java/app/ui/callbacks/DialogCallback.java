/*
 * Set of dialog outcomes that the dismiss listeners report to their owner.
 */
package app.ui.callbacks;

public interface DialogCallback {
    void onAccept();

    void onCancel();

    void onClear();

    void onDone();

    void onRemove();

    void onSelect();
}
