package app.gallery.picker;

/**
 * When run, calls refreshList on its EditorActivity, on whatever thread runs it.
 */
public class PostRefreshRunnable implements Runnable {

    public final EditorActivity owner;

    public PostRefreshRunnable(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refreshList();
    }
}
