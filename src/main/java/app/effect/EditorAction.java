/*
 * Base of one editor tool. Subclasses load a package's items, build the view and define what
 * preview and commit do; this class keeps the list, the selection and the adapter. attach must run
 * first: it calls createView, which has to set view with a filterListView inside, then loads the
 * items and flags the first. select moves the selected flag from the old index to the new one,
 * refreshes the list and calls applyItem. The selected index survives recreation through a Bundle
 * key prefixed with type.
 */
package app.effect;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.LayoutInflater;

import com.developer.kok.collagemaker.R;

import dauroi.photoeditor.ui.activity.ImageProcessingActivity;

import app.model.FilterItem;
import app.model.FilterItemBase;
import photo.editor.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A tool of the photo editor: the items of one package shown in a list, where tapping an item
 * previews it (applyItem) and applyFilter commits it to the image.
 */
public abstract class EditorAction {
    public final ImageProcessingActivity activity;
    public final String type;
    /**
     * Replaced whole by attach and release. The adapter reads this field live, so each replacement
     * needs a refresh.
     */
    public List<? extends FilterItemBase> items = new ArrayList<FilterItemBase>();
    public boolean enabled = true;
    /**
     * Index of the flagged item. It starts at 0 to match the first item that attach flags.
     */
    public int selectedIndex;
    public long selectedId;
    public String selectedPath;
    public String maskName;
    public BaseAdapter adapter;
    public AbsListView listView;
    public View view;

    public EditorAction(ImageProcessingActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    public abstract void applyItem(int index);

    public abstract void applyFilter(boolean post);

    public abstract void restoreFilter();

    public abstract List<? extends FilterItemBase> loadFilters(long parentId, String parentName);

    public abstract String getName();

    public abstract View createView();

    /** Creates the view and lists the items of the given package, the first one selected. */
    public View attach(long packageId, String packageName) {
        // createView runs first because the list view is looked up inside view right after.
        createView();
        items = loadFilters(packageId, packageName);
        if (!items.isEmpty()) {
            items.get(0).selected = true;
        }
        adapter = new ItemAdapter();
        listView = view.findViewById(R.id.filterListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> select(position));
        return view;
    }

    /** Marks the item at index as selected and previews it. */
    public void select(int index) {
        // The old flag is cleared through the stored index, so selectedIndex must still be valid
        // for the current items.
        items.get(selectedIndex).selected = false;
        selectedIndex = index;
        items.get(index).selected = true;
        adapter.notifyDataSetChanged();
        applyItem(index);
    }

    public void updateView() {
        adapter.notifyDataSetChanged();
    }

    public void applyMask(long id, String path) {
        selectedId = id;
        selectedPath = path;
    }

    public void onSaveInstanceState(Bundle bundle) {
        // The key carries type, so several tools can save into one Bundle without clashing.
        bundle.putInt(type + "_selectedIndex", selectedIndex);
    }

    public void onRestoreState(Bundle bundle) {
        // Defaults to the first item and, through select, previews the restored item again.
        select(bundle.getInt(type + "_selectedIndex", 0));
    }

    public void release() {
        items = new ArrayList<FilterItemBase>();
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only the name and thumbnail are rewritten.
            View itemView = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.item_filter, parent, false);
            // Every item must be a FilterItem, whatever loadFilters' declared type allows.
            FilterItem item = (FilterItem) items.get(position);
            ((TextView) itemView.findViewById(R.id.nameView)).setText(item.name);
            // Showing the selected thumbnail marks the active row.
            AppUtils.loadImage(activity, (ImageView) itemView.findViewById(R.id.thumbnailView),
                    item.selected ? item.selectedThumbnail : item.thumbnail);
            return itemView;
        }
    }
}
