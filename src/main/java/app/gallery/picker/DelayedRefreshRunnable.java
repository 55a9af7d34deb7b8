package app.gallery.picker;

/**
 * When run, calls refreshList on its PhotoCollageFragment, on whatever thread runs it.
 */
public class DelayedRefreshRunnable implements Runnable {

    public final PhotoCollageFragment owner;

    public DelayedRefreshRunnable(PhotoCollageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refreshList();
    }
}
