package app.gallery.picker;

/**
 * When run, calls refreshList on its PhotoCollageFragment, on whatever thread runs it.
 */
public class PostRefreshRunnable implements Runnable {

    public final PhotoCollageFragment owner;

    public PostRefreshRunnable(PhotoCollageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refreshList();
    }
}
