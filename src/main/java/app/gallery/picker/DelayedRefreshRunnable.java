package app.gallery.picker;

/**
 * When run, calls refreshList on its EditorActivity, on whatever thread runs it.
 */
public class DelayedRefreshRunnable implements Runnable {

    public final EditorActivity owner;

    public DelayedRefreshRunnable(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refreshList();
    }
}
