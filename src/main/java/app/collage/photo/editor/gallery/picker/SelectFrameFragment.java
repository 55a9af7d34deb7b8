/*
 * Fills a grid with every file one level down in AppPaths.FRAME_DIR, that is, each file of each
 * package folder. A tap passes that file's path to the host activity. The host must implement both
 * FrameColorHolder, read once for the grid background, and SharedFrameListener, or the casts fail.
 */
package app.collage.photo.editor.gallery.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.developer.kok.collagemaker.R;

import java.io.File;
import java.util.ArrayList;

import app.adapters.PhotoAdapter;
import app.collage.photo.editor.listeners.FrameColorHolder;
import app.collage.photo.editor.listeners.SharedFrameListener;
import app.gallery.picker.BaseFragment;
import app.ui.callbacks.AppPaths;

/**
 * The frames of the frame packages (AppPaths.FRAME_DIR/<package>/), over the host's frame colour.
 * A tap reports the frame's path to the host.
 */
public class SelectFrameFragment extends BaseFragment {

    /**
     * Grid order: packages, then frames, each in listFiles order, which the platform does not fix.
     * Grid positions index this list.
     */
    public final ArrayList<String> framePaths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_gallery_photo, container, false);
        GridView gridView = view.findViewById(R.id.gridView);
        gridView.setBackgroundColor(((FrameColorHolder) getActivity()).getFrameColor());
        // listFiles returns null for a missing or unreadable directory, so the grid stays empty
        // instead of failing.
        File[] packages = new File(AppPaths.FRAME_DIR).listFiles();
        if (packages != null) {
            for (File folder : packages) {
                File[] frames = folder.listFiles();
                // A plain file at package level gives null here and is skipped.
                if (frames != null) {
                    for (File frame : frames) {
                        framePaths.add(frame.getPath());
                    }
                }
            }
        }
        gridView.setAdapter(new PhotoAdapter(getActivity(), framePaths, new ArrayList<>()));
        gridView.setOnItemClickListener((parent, itemView, position, id) ->
                ((SharedFrameListener) getActivity()).onSharedFrame(framePaths.get(position)));
        setTitleResource(R.string.free_select_frame);
        return view;
    }
}
