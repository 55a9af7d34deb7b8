/*
 * Builds a grid of photo albums by querying the device's image store on a background thread.
 * onCreateView inflates the grid and starts LoadAlbumsTask. doInBackground groups every image row
 * by bucket id into PhotoAlbum objects. onPostExecute tells the host activity, cast to
 * AlbumListener in onAttach, whether any album exists, then binds the albums to the grid through a
 * new AlbumAdapter when the fragment is still active. onPause keeps the grid's instance state in
 * gridState.
 */
package app.gallery.picker;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.developer.kok.collagemaker.R;

import app.adapters.AlbumAdapter;
import app.model.PhotoAlbum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class AlbumListFragment extends BaseFragment {
    public GridView gridView;
    public ArrayList<PhotoAlbum> albums;
    public AlbumAdapter albumAdapter;
    public AlbumListener listener;
    /**
     * Grid instance state, including scroll position, captured in onPause; it stays null while no
     * view has been created.
     */
    public Parcelable gridState;

    public interface AlbumListener {
        void onAlbumsLoaded(boolean hasPhoto);
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_album, container, false);
        gridView = (GridView) view.findViewById(R.id.listView);

        // Runs on the shared thread pool, not the default serial executor, so the media query does
        // not wait behind other AsyncTasks; each view creation starts a new query.
        new LoadAlbumsTask(AlbumListFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        setTitleResource(R.string.gallery_albums);

        return view;
    }

    public void onPause() {
        if (gridView != null) {
            gridState = gridView.onSaveInstanceState();
        }
        super.onPause();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // onPostExecute calls listener with no null check, so a host that does not implement
            // AlbumListener is rejected here, with the host's description in the message.
            listener = (AlbumListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement isThereGalleryImage");
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public class LoadAlbumsTask extends AsyncTask<Void, Void, ArrayList<PhotoAlbum>> {
        public final AlbumListFragment owner;
        public LoadAlbumsTask(AlbumListFragment albumListFragment) {
            owner = albumListFragment;
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public ArrayList<PhotoAlbum> doInBackground(Void... params) {
            // Keyed by bucket id, so every image row joins the album for its bucket; HashMap
            // iteration decides the final album order, not the cursor.
            HashMap<Long, PhotoAlbum> albumsMap = new HashMap<>();

            Cursor cursor = null;

            try {
                String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN};
                String where = "";
                String whereArgs[] = null;
                String orderby = "";

                cursor = owner.getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, whereArgs, orderby);

                // moveToFirst is false on an empty result, which leaves the map and the returned
                // list empty.
                if (cursor.moveToFirst()) {
                    do {

                        String album = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));


                        String photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));


                        PhotoAlbum photoAlbum = albumsMap.get(albumId);


                        // The first row seen for a bucket creates its album and fixes its
                        // description; DATE_TAKEN is milliseconds since the epoch, so 0 formats as
                        // 1970-01-01 00:00:00 in UTC, shifted by the device's default time zone.
                        if (photoAlbum == null) {

                            photoAlbum = new PhotoAlbum(albumId, album);

                            Date date = new Date(dateTaken);
                            photoAlbum.description = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                            photoAlbum.photos.add(photoPath);
                            albumsMap.put(albumId, photoAlbum);
                        } else {
                            // Later rows for the same bucket only append their path, so each
                            // album's photos follow cursor row order.
                            photoAlbum.photos.add(photoPath);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // Any exception in the query or the loop is only printed; albums built before it
                // are still returned.
                e.printStackTrace();
            } finally {
                // Closes the cursor on both the normal and the failing path.
                if (cursor != null) {
                    cursor.close();
                }
            }

            Collection<PhotoAlbum> albumCollection = albumsMap.values();

            ArrayList<PhotoAlbum> albums = new ArrayList<>();
            albums.addAll(albumCollection);
            int listSize = albums.size();
            Log.i("albumListSize", "listSize  : " + listSize);
            return albums;
        }

        @Override
        public void onPostExecute(ArrayList<PhotoAlbum> albums) {
            super.onPostExecute(albums);
            // Runs on the main thread; an empty list reports false and any album reports true, and
            // the host hears this before the isActive check, even when the grid is not bound.
            int listSize = albums.size();
            Log.i("albumListSize", "post size : " + listSize);

            if (listSize == 0) {
                owner.listener.onAlbumsLoaded(false);
            } else {
                owner.listener.onAlbumsLoaded(true);
            }

            // Binds only while owner.isActive() returns true; otherwise the loaded list is dropped
            // and the fields keep their earlier values.
            if (owner.isActive()) {
                Log.i("albumListSize", "listSize  :already ");
                owner.albums = albums;
                owner.albumAdapter = new AlbumAdapter(owner.getActivity(), owner.albums, new
                        AlbumClickListener(LoadAlbumsTask.this));
                owner.gridView.setAdapter(owner.albumAdapter);
            }
        }
    }
}
