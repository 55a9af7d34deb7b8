/*
 * Shows the images of one album in a grid and reports taps to the host activity. onCreate takes
 * the activity as PhotoPickListener when it implements that interface. onCreateView reads the
 * "albumImage" paths and the "albumName" title from the arguments and binds a PhotoAdapter that
 * also receives SelectPhotoActivity.selectedImages. A tap passes the tapped path to the listener,
 * then refreshes the grid.
 */
package app.gallery.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.developer.kok.collagemaker.R;
import com.developer.kok.collagemaker.ui.SelectPhotoActivity;

import app.adapters.PhotoAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class PhotoGridFragment extends BaseFragment {

    /**
     * Stays null when the host does not implement PhotoPickListener; taps are then ignored.
     */
    public PhotoPickListener listener;

    public GridView gridView;
    public ArrayList<String> images;
    /**
     * This fragment's own grid adapter, redrawn when the selection changes.
     */
    public PhotoAdapter photoAdapter;

    public PhotoGridFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_gallery_photo, container, false);
        gridView = (GridView) v.findViewById(R.id.gridView);
        // Used only without an arguments bundle; with one, the title becomes whatever "albumName"
        // holds.
        String albumName = getString(R.string.album_image);
        Bundle bundle = getArguments();
        if (bundle != null) {
            images = bundle.getStringArrayList("albumImage");
            albumName = bundle.getString("albumName");

            if (images != null) {
                // Reverses a copy, so the grid shows images in the opposite order to how they
                // were passed in, and the arguments keep their order for a recreated view.
                images = new ArrayList<>(images);
                Collections.reverse(images);
                photoAdapter = new PhotoAdapter(getActivity(), images, SelectPhotoActivity.selectedImages);
                gridView.setAdapter(photoAdapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            // position indexes the reversed copy, the same list the adapter shows,
                            // so the reported path matches the tapped cell.
                            listener.onPhotoPicked(images.get(position));
                            // Called after the listener so the redraw reflects whatever the
                            // listener changed.
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
        setTitleText(albumName);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instanceof check instead of a cast, so a host without the interface leaves listener
        // null rather than failing.
        if (getActivity() instanceof PhotoPickListener) {
            listener = (PhotoPickListener) getActivity();
        }
    }

    public interface PhotoPickListener {
        void onPhotoPicked(String photoPath);
    }


}
