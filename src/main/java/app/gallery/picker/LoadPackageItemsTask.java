/*
 * Loads the items of the package shown by a PackageDetailFragment off the main thread and fills
 * the fragment's grid with them. onPreExecute shows the progress bar. doInBackground builds item
 * paths either from repository records under a type-specific folder or from an asset folder
 * listing. onPostExecute hides the bar, replaces the fragment's items and installs a new
 * PhotoAdapter plus the fragment's click listener. The task writes straight into the fragment's
 * public fields, so those views must be bound before it runs, as onCreateView does.
 */
package app.gallery.picker;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.view.View;

import com.developer.kok.collagemaker.ui.SelectPhotoActivity;

import app.adapters.PhotoAdapter;
import app.collage.editor.ui.model.PackageItem;
import lib.common.data.repository.PackageItemRepository;
import lib.common.model.PackageRecord;
import app.ui.callbacks.AppPaths;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoadPackageItemsTask extends AsyncTask<Void, Void, List<PackageItem>> {

    public final PackageDetailFragment fragment;

    public LoadPackageItemsTask(PackageDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public List<PackageItem> doInBackground(Void... params) {
        List<PackageItem> items = null;

        // Package ids -100 and -99 take the asset-listing branch below; any other id is looked up
        // in the repository.
        if (-100L != this.fragment.packageId && -99L != this.fragment.packageId) {

            items = new ArrayList<PackageItem>();
            PackageItemRepository pkgItemRepository = new PackageItemRepository(this.fragment.getActivity());
            List<PackageRecord> pkgItems = pkgItemRepository.loadRecords(this.fragment.packageId, this.fragment.packageType);


            // With a null or empty folder name the loaded records are ignored and an empty list is
            // returned.
            if (this.fragment.packageFolder != null && this.fragment.packageFolder.length() > 0) {
                // The frame directory is the default, so a null or unknown type is treated like
                // frame; e.g. type sticker with folder hearts gives STICKER_DIR + "/hearts/".
                String prefix = AppPaths.FRAME_DIR + "/" + this.fragment.packageFolder + "/";
                if ("background".equals(this.fragment.packageType)) {
                    prefix = AppPaths.BACKGROUND_DIR + "/" + this.fragment.packageFolder + "/";

                } else if ("sticker".equals(this.fragment.packageType)) {
                    prefix = AppPaths.STICKER_DIR + "/" + this.fragment.packageFolder + "/";

                } else if ("crop".equals(this.fragment.packageType)) {
                    prefix = AppPaths.CROP_DIR + "/" + this.fragment.packageFolder + "/";

                } else if ("frame".equals(this.fragment.packageType)) {
                    prefix = AppPaths.FRAME_DIR + "/" + this.fragment.packageFolder + "/";

                }
                for (PackageRecord rec : pkgItems) {
                    // Both paths are rewritten in place on the loaded records, but only the file
                    // path is copied into the PackageItem.
                    rec.filePath = prefix + rec.filePath;
                    rec.thumbPath = prefix + rec.thumbPath;
                    PackageItem pitem = new PackageItem();

                    pitem.path = rec.filePath;
                    items.add(pitem);
                }
            }


        } else {
            items = new ArrayList<PackageItem>();
            // A null or empty itemKind yields an empty list rather than listing the asset root.
            if (this.fragment.itemKind != null && this.fragment.itemKind.length() > 0) {
                AssetManager assetManager = this.fragment.context.getAssets();
                try {
                    String[] filePaths = assetManager.list(this.fragment.itemKind);
                    if (filePaths != null) {
                        for (String filePath : filePaths) {
                            PackageItem item = new PackageItem();
                            item.path = "assets://" + this.fragment.itemKind + "/" + filePath;
                            items.add(item);
                        }
                    }
                } catch (IOException e) {
                    // The exception can only come from list(), before anything is added, so a
                    // failed listing returns an empty list.
                    e.printStackTrace();
                }
            }
        }


        return items;
    }

    @Override
    public void onPostExecute(List<PackageItem> list) {
        super.onPostExecute(list);
        // Results are applied only while isAttached() reports true; otherwise they are dropped.
        if (this.fragment.isAttached()) {

            this.fragment.progressBar.setVisibility(View.GONE);
            // items is cleared and refilled in place because the fragment's click listener reads
            // positions from this same list.
            this.fragment.items.clear();
            this.fragment.items.addAll(list);
            ArrayList<String> paths = new ArrayList<String>();
            for (PackageItem pi : list) {
                paths.add(pi.path);
            }

            // The adapter gets the paths in the same order as items, so one grid position indexes
            // both.
            this.fragment.adapter = new PhotoAdapter(this.fragment.getActivity(), paths, SelectPhotoActivity.selectedImages);
            // fitCenter is set true only for the sticker type and false for every other type.
            this.fragment.adapter.fitCenter = "sticker".equals(this.fragment.packageType);
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.gridView.setOnItemClickListener(this.fragment.itemClickListener);

            this.fragment.gridView.setAdapter(this.fragment.adapter);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the bar is visible for the whole load.
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
