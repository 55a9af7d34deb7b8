/*
 * Shows the items of one package in a grid and hands the file for a tapped item to the host
 * activity. onCreate picks up the host as PhotoPickListener; onCreateView binds the grid and
 * progress bar, reads the package fields from the arguments and starts LoadPackageItemsTask, which
 * fills items and the adapter. A tap resolves the item to a file: asset items are first copied
 * under ASSETS_DIR, other paths are used as they stand, and the absolute path goes to
 * onPhotoPicked.
 */
package app.gallery.picker;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.developer.kok.collagemaker.R;

import app.adapters.PhotoAdapter;
import app.collage.editor.ui.model.PackageItem;
import app.ui.callbacks.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PackageDetailFragment extends BaseFragment {

    /**
     * Root under which bundled assets are copied so they can be handed on as ordinary file paths.
     */
    public static final String ASSETS_DIR = AppPaths.ROOT_DIR + "/assets";

    public GridView gridView;
    public View progressBar;
    /**
     * Indexes items by grid position, so it relies on items matching the adapter order that
     * LoadPackageItemsTask sets up.
     */
    public GridView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PackageItem packageItem = items.get(position);
            String packageItemPath = packageItem.path;
            Log.i("itemClicked", "itemclicked : " + packageItemPath);
            File file;
            if (packageItem.path.startsWith("assets://")) {
                packageItemPath = packageItemPath.substring(9);
                Context context = getActivity();
                String outputPath = ASSETS_DIR;
                String assetPath = packageItemPath;
                boolean overwrite = false;
                Log.i("fileInfo", "OutPutFolder : " + outputPath + " : assetPath : " + assetPath + " : override  : " + overwrite);
                file = null;
                try {
                    // The asset's folders are kept, so assets with the same name in different
                    // folders get their own copies in ASSETS_DIR.
                    String outFilePath = outputPath + "/" + assetPath;
                    Log.i("fileInfo", "outFilePath : " + outFilePath);
                    file = new File(outFilePath);
                    // An existing non-empty copy is reused without copying; a missing or
                    // zero-length file is copied again.
                    if (!file.exists() || file.length() == 0L) {
                        Log.i("fileInfo", "outFilePath : if");
                        // The parent folders must exist before FileOutputStream can create the
                        // file. Both streams are closed whether or not the copy succeeds.
                        file.getParentFile().mkdirs();
                        try (InputStream is = context.getAssets().open(assetPath);
                             FileOutputStream fos = new FileOutputStream(file)) {
                            Log.i("fileInfo", "outFilePath : if: " + file + " : is: " + is);
                            Log.i("fileInfo", "outFilePath : if: " + fos);
                            byte[] buffer = new byte[2048];
                            int read = 0;

                            // Copies in chunks of up to 2048 bytes until read returns -1 at the
                            // end of the asset.
                            while ((read = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, read);
                            }

                            fos.flush();
                        }
                        Log.i("fileInfo", "outFilePath : if: " + file);
                    }
                    Log.i("fileInfo", "outFilePath : final : " + file);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A partial copy is removed, so the next click copies the asset again.
                    if (file != null) {
                        file.delete();
                    }
                    // A null file skips the listener call below, so nothing is reported for a tap
                    // whose copy failed.
                    file = null;
                    Toast.makeText(context, "Could not open this item", Toast.LENGTH_SHORT).show();
                }


                Log.i("itemClicked", "itemclicked if : " + packageItemPath+ " : file : " + file);

            } else {
                // Non-asset paths are taken as file system paths and are not checked for existence
                // before being reported.
                file = new File(packageItemPath);
                Log.i("itemClicked", "itemclicked else : " + packageItemPath);
            }
            if (file != null && mListener != null) {
                Log.i("itemClicked", "itemclicked mListener : " + packageItemPath);
                mListener.onPhotoPicked(file.getAbsolutePath());
            }
            Log.i("itemClicked", "itemclicked mListener outside : " + mListener);
        }
    };
    /**
     * Asset folder that LoadPackageItemsTask lists for package ids -100 and -99; starts as
     * background.
     */
    public String itemKind;
    public String packageType;
    public String packageFolder;
    public String packageName;
    /**
     * Read from the arguments with 0 as the default; -100 and -99 select the asset listing instead
     * of the repository.
     */
    public long packageId;

    public PhotoGridFragment.PhotoPickListener mListener;
    public PhotoAdapter adapter;
    public List<PackageItem> items;

    public PackageDetailFragment() {
        itemKind = "background";
        items = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_item_package_detail, container, false);
        this.gridView = (GridView) view.findViewById(R.id.gridView);
        this.progressBar = view.findViewById(R.id.progressBar);


        // Arguments are required here; a fragment created without them fails at this call.
        this.packageId = getArguments().getLong("packageId", 0L);
        this.packageName = getArguments().getString("packageName");
        this.packageType = getArguments().getString("packageType");
        this.packageFolder = getArguments().getString("packageFolder");
        // itemKind changes only when a package name is given: id -100 keeps background, any other
        // id switches to sticker, and the title is set from the name.
        if (this.packageName != null && this.packageName.length() > 0) {
            this.itemKind = "background";
            if (-100L == this.packageId) {
                this.itemKind = "background";
            } else {
                this.itemKind = "sticker";
            }
            this.setPackageTitle(this.packageName);
        }

        // The thread-pool executor lets this load run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new LoadPackageItemsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context activity = this.getActivity();
        // mListener stays null unless the host activity implements PhotoPickListener. In that case
        // clicks still copy assets but report nothing.
        if (activity instanceof PhotoGridFragment.PhotoPickListener) {

            this.mListener = (PhotoGridFragment.PhotoPickListener) activity;
        }
    }
}
