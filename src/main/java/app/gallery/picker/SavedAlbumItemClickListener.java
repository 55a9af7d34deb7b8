package app.gallery.picker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.developer.kok.collagemaker.activities.GallerySlidingActivity;

/**
 * A tap on a saved picture opens the swipe viewer on it, over the whole album in grid order.
 */
public final class SavedAlbumItemClickListener implements AdapterView.OnItemClickListener {

    public final GalleryGridAlbum fragment;

    public SavedAlbumItemClickListener(GalleryGridAlbum fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), GallerySlidingActivity.class);
        intent.putExtra("imagesList", fragment.getImagePaths());
        intent.putExtra("positionImage", position);
        fragment.startActivity(intent);
    }
}
