/*
 * Builds a plain list of the packages of one type and opens a PackageDetailFragment on a tap.
 * onCreateView rebuilds packages each time: the bundled package first, then each row
 * PackageItemRepository returns. Each package is an argument Bundle, and its packageName fills the
 * list. A tap passes the tapped Bundle as the detail fragment's arguments, so list position and
 * packages index must stay aligned.
 */
package app.collage.maker.core.editor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.developer.kok.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

import app.gallery.picker.BaseFragment;
import app.gallery.picker.PackageDetailFragment;
import lib.common.data.repository.PackageItemRepository;
import lib.common.model.PackageRecord;

/**
 * Lists the packages of the "packageType" argument: the bundled one (backgrounds id -100,
 * stickers id -99, items from the assets) and the downloaded ones of the package table. A tap
 * opens the package's items in PackageDetailFragment.
 */
public class PackageFragment extends BaseFragment {

    public ListView listView;
    public List<Bundle> packages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any value other than "background", including a missing one, is treated as "sticker".
        String packageType = "background".equals(getArguments().getString("packageType")) ? "background" : "sticker";
        List<String> names = new ArrayList<>();
        // Cleared because the view is rebuilt on return from the back stack; without it the list
        // would grow with duplicates.
        packages.clear();
        if ("background".equals(packageType)) {
            // The bundled package gets a negative id and a null folder, unlike the database rows
            // added below.
            packages.add(packageArgs(-100L, getString(R.string.package_background), packageType, null));
        } else {
            packages.add(packageArgs(-99L, getString(R.string.package_sticker), packageType, null));
        }
        for (PackageRecord record : new PackageItemRepository(getActivity()).loadPackages(packageType)) {
            packages.add(packageArgs(record.id, record.name, packageType, record.folder));
        }
        for (Bundle args : packages) {
            names.add(args.getString("packageName"));
        }
        listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PackageDetailFragment fragment = new PackageDetailFragment();
                fragment.setArguments(packages.get(position));
                // Added to the back stack, so Back returns to this list, which onCreateView then
                // rebuilds.
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment)
                        .addToBackStack(null).commit();
            }
        });
        return listView;
    }

    /**
     * The keys packageId, packageName, packageType and packageFolder are the arguments
     * PackageDetailFragment receives.
     */
    private static Bundle packageArgs(long id, String name, String type, String folder) {
        Bundle args = new Bundle();
        args.putLong("packageId", id);
        args.putString("packageName", name);
        args.putString("packageType", type);
        args.putString("packageFolder", folder);
        return args;
    }
}
