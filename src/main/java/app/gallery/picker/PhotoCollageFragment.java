/*
 * Shows saved collages in a grid and starts new ones. Tapping a saved picture opens a preview
 * dialog together with a ChoiceDialog. openItem and deleteItem act on the state that showItem
 * leaves in selectedItem and itemDialog, so showItem must run first. The create button leads
 * through EditorClickListener to handleEditorClick's mode dialog, whose buttons each get a
 * listener holding this fragment and the dialog. startMode1, startMode2 and startMode2Show set
 * LandingActivity's frame flag and open SelectPhotoActivity. onActivityResult then forwards the
 * picked paths to the editor chosen by mode and that flag.
 */
package app.gallery.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.developer.kok.collagemaker.LandingActivity;
import com.developer.kok.collagemaker.R;
import com.developer.kok.collagemaker.activities.SavedDetailsActivity;
import com.developer.kok.collagemaker.activities.TemplateTypesEventsActivity;
import com.developer.kok.collagemaker.ui.FrameDetailActivity;
import com.developer.kok.collagemaker.ui.SelectPhotoActivity;
import com.developer.kok.collagemaker.ui.TemplateDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.adapters.PhotoAdapter;
import app.collage.dialogs.ChoiceDialog;
import app.collage.dialogs.ChoiceItem;
import app.collage.editor.ui.model.PackageItem;
import app.ui.callbacks.AppPaths;
import photo.editor.AppUtils;

/**
 * Free style's start screen: the saved collages (in reverse listing order, as My Album) and the
 * create button, whose mode dialog starts an editor. Mode 1 is the free editor, mode 2 the
 * template collage (or, shown with its frame, the frame collage), mode 3 the event templates;
 * the collages pick their photos first.
 */
public class PhotoCollageFragment extends BaseFragment {

    /**
     * The request code onActivityResult checks; results with any other code are ignored.
     */
    public static final int PICK_REQUEST = 789;

    /**
     * Read by onActivityResult: 1 sends the picked photos to EditorActivity, any other value to
     * the template or frame editor.
     */
    public int mode;
    public GridView gridView;
    /**
     * Shared with the grid's PhotoAdapter, so refreshList edits it in place and notifies rather
     * than replacing it.
     */
    public final ArrayList<String> paths = new ArrayList<>();
    public PackageItem selectedItem;
    public Dialog itemDialog;
    public ChoiceDialog choiceDialog;
    /**
     * Main-thread handler that runs the posted refreshes.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_style, container, false);
        gridView = view.findViewById(R.id.gridView);
        gridView.setAdapter(new PhotoAdapter(getActivity(), paths, new ArrayList<>()));
        gridView.setOnItemClickListener((parent, itemView, position, id) -> showItem(paths.get(position)));
        view.findViewById(R.id.btnCreate).setOnClickListener(new EditorClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        // After BaseFragment registers the host, the refresh is posted rather than run inline, so
        // resume finishes before the grid is rebuilt.
        super.onResume();
        // Back from an editor, a new collage may be there.
        handler.post(new PostRefreshRunnable(this));
    }

    public void refreshList() {
        paths.clear();
        File[] files = new File(AppPaths.saveDirectory).listFiles();
        if (files != null) {
            // Walks from the end to reverse the listing: files [a, b, c] show as c, b, a. A
            // missing or unreadable directory gives null and an empty grid.
            for (int i = files.length - 1; i >= 0; i--) {
                paths.add(files[i].getPath());
            }
        }
        ((PhotoAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Shows the picture with its choices on top: open (1) or delete (3).
     */
    public void showItem(String path) {
        // Kept for deleteItem, which reads the path later.
        selectedItem = new PackageItem();
        selectedItem.path = path;
        itemDialog = new Dialog(getActivity());
        ImageView preview = new ImageView(getActivity());
        AppUtils.loadImage(getActivity(), preview, path);
        itemDialog.setContentView(preview);
        itemDialog.show();
        // The ChoiceDialog takes the file name as its title; the ids 1 and 3 identify the two
        // choices.
        choiceDialog = new ChoiceDialog(getActivity(), new File(path).getName(), Arrays.asList(
                new ChoiceItem(1, getString(R.string.free_open)), new ChoiceItem(3, getString(R.string.free_delete))),
                new ItemChoiceListener(this));
        choiceDialog.show();
    }

    public void openItem(String path) {
        startActivity(new Intent(getActivity(), SavedDetailsActivity.class).putExtra("imageInfo", path));
    }

    public void deleteItem() {
        // Needs showItem to have run first, since it uses selectedItem and itemDialog.
        new File(selectedItem.path).delete();
        itemDialog.dismiss();
        // The grid is rebuilt from the directory, so the deleted file drops out.
        handler.postDelayed(new DelayedRefreshRunnable(this), 100);
    }

    public void handleEditorClick() {
        // A fresh dialog each time. Each button listener gets this fragment and this dialog.
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_free_mode);
        dialog.findViewById(R.id.btnMode1).setOnClickListener(new DialogMode1Listener(this, dialog));
        dialog.findViewById(R.id.btnMode2).setOnClickListener(new DialogMode2Listener(this, dialog));
        dialog.findViewById(R.id.btnMode2Show).setOnClickListener(new DialogMode2ShowListener(this, dialog));
        dialog.findViewById(R.id.btnMode3).setOnClickListener(new DialogMode3Listener(this, dialog));
        dialog.show();
    }

    public void startMode1() {
        pickPhotos(false);
    }

    public void startMode2() {
        pickPhotos(false);
    }

    public void startMode2Show() {
        pickPhotos(true);
    }

    public void startMode3() {
        // Mode 3 opens the event templates directly, with no photo pick.
        startActivity(new Intent(getActivity(), TemplateTypesEventsActivity.class));
    }

    /**
     * The picker takes up to 10 photos in frame mode, else 3.
     */
    public void pickPhotos(boolean frameMode) {
        // The flag is kept in LandingActivity's companion, and onActivityResult reads it back to
        // choose the editor.
        LandingActivity.Companion.setFrameMode(frameMode);
        startActivityForResult(new Intent(getActivity(), SelectPhotoActivity.class), PICK_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request ends here, so data is read only after a successful
        // pick.
        if (requestCode != PICK_REQUEST || resultCode != Activity.RESULT_OK) {
            return;
        }
        ArrayList<String> images = data.getStringArrayListExtra("selectedImages");
        Intent intent;
        if (mode == 1) {
            intent = new Intent(getActivity(), app.collage.editor.listeners.EditorActivity.class);
        } else {
            // The same extras LandingActivity gives these two editors.
            boolean frameMode = LandingActivity.Companion.isFrameMode();
            // A true frameMode, set by startMode2Show, gives FrameDetailActivity; false gives
            // TemplateDetailActivity. Example: three photos in template mode send
            // imageInTemplateCount 3, frameImage false and selectedTemplateIndex 0.
            intent = new Intent(getActivity(), frameMode ? FrameDetailActivity.class : TemplateDetailActivity.class);
            intent.putExtra("imageInTemplateCount", images.size());
            intent.putExtra("frameImage", frameMode);
            intent.putExtra("selectedTemplateIndex", 0);
        }
        // Every editor gets the picked paths under imagePaths.
        intent.putExtra("imagePaths", images);
        startActivity(intent);
    }
}
