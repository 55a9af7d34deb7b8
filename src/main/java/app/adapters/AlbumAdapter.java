/*
 * Binds photo albums into list rows that show a thumbnail, title, photo count and description, and
 * turns a row tap into navigation to a photo grid for that album. getView inflates a row or reuses
 * one through a view holder kept in the row's tag, then fills it from the album at that position.
 * The click handler reads the adapter's listener when the tap happens and casts it to the picker's
 * AlbumClickListener. It then reaches through that listener's loader and owner fragment to the
 * activity's fragment manager, so a tap only navigates when the listener passed in is of that
 * type.
 */
package app.adapters;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.kok.collagemaker.R;

import app.gallery.picker.AlbumClickListener;
import app.gallery.picker.PhotoGridFragment;

import app.model.PhotoAlbum;

import photo.editor.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends ArrayAdapter<PhotoAlbum> {

    public LayoutInflater inflater;
    public OnAlbumClickListener listener;

    public AlbumAdapter(Context context, List<PhotoAlbum> objects, OnAlbumClickListener listener) {
        super(context, R.layout.item_gallery_album, objects);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;

        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a holder; later reuse then skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gallery_album, parent, false);
            holder = new AlbumViewHolder();
            holder.thumbnailView =  convertView.findViewById(R.id.thumbnailView);
            holder.titleView =  convertView.findViewById(R.id.titleView);
            holder.countView =  convertView.findViewById(R.id.itemCountView);
            holder.descriptionView =  convertView.findViewById(R.id.descriptionView);
            convertView.setTag(holder);
        }
        else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        final PhotoAlbum album = getItem(position);
        if (album != null && holder != null) {
            // The thumbnail is the last photo in the album's list. An empty album clears the image
            // so that a recycled row does not keep the previous album's picture.
            if (album.photos.size() > 0) {
                AppUtils.loadImage(getContext(), holder.thumbnailView, album.photos.get(album.photos.size() - 1));
            }
            else {
                holder.thumbnailView.setImageBitmap(null);
            }
            holder.titleView.setText(album.name);
            // For example, an album with 3 photos shows "3 Photos" and an empty album shows "0
            // Photos".
            holder.countView.setText("" + album.photos.size() + " Photos");
            holder.descriptionView.setText(album.description);

            // The listener is replaced on every bind, so a recycled row always opens the album it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnAlbumClickListener albumListener = AlbumAdapter.this.listener;
                    if (albumListener != null) {
                        AlbumClickListener clickListener = (AlbumClickListener) albumListener;
                        Bundle bundle = new Bundle();
                        // The photos are copied into a new ArrayList because
                        // Bundle.putStringArrayList takes an ArrayList; the album name travels
                        // under "albumName" alongside them.
                        bundle.putStringArrayList("albumImage", new ArrayList<>(album.photos));
                        bundle.putString("albumName", album.name);
                        Fragment fragment = new PhotoGridFragment();
                        fragment.setArguments(bundle);
                        FragmentTransaction transaction = clickListener.loader.owner.getActivity().getFragmentManager()
                                .beginTransaction();
                        // Replacing the content of frame_container and adding the transaction to
                        // the back stack lets the back button return to the album list.
                        transaction.replace(R.id.frame_container, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the four child views of one row so binding does not look them up again.
     */
    public class AlbumViewHolder {
        public ImageView thumbnailView;
        public TextView  titleView;
        public TextView  countView;
        public TextView  descriptionView;
    }

    /**
     * A marker type with no methods; the adapter only checks it for null and casts it.
     */
    public interface OnAlbumClickListener {
    }
}
