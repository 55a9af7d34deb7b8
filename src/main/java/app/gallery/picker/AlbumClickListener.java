/*
 * Click callback handed to each AlbumAdapter, holding a reference to the album-loading task that
 * created it.
 */
package app.gallery.picker;

import app.adapters.AlbumAdapter;

public class AlbumClickListener implements AlbumAdapter.OnAlbumClickListener {
    public final AlbumListFragment.LoadAlbumsTask loader;

    public AlbumClickListener(AlbumListFragment.LoadAlbumsTask loadAlbumsTask) {
        this.loader = loadAlbumsTask;
    }
}
