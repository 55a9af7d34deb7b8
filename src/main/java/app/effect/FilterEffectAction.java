/*
 * Supplies the image editor's filter list and applies filters. loadFilters reads the active
 * filters of one package from the "Filter" table. applyItem only previews an entry by passing its
 * command to the activity. applyFilter renders the entry at selectedIndex onto activity.getImage()
 * in an ApplyFilterTask, then selects entry 0 again. The superclass fields items, selectedIndex,
 * selectedId, selectedPath, adapter and listView are shared by these methods, and items must be
 * loaded before either apply method indexes into it.
 */
package app.effect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.developer.kok.collagemaker.R;

import dauroi.photoeditor.ui.activity.ImageProcessingActivity;

import com.developer.kok.collagemaker.ui.PhotoCollageApp;
import app.data.DatabaseManager;
import app.listener.FilterTaskListener;
import app.model.FilterItem;
import app.model.FilterItemBase;
import app.task.ApplyFilterTask;
import app.ui.callbacks.AppPaths;
import imaging.EffectRenderer;
import imaging.command.EffectCommand;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class FilterEffectAction extends EditorAction {
    public FilterEffectAction(ImageProcessingActivity mainActionActivity) {
        super(mainActionActivity, "filter");
    }

    @Override
    public void applyItem(final int index) {
        // The cast expects every entry in items to be a FilterItem, and index must lie within
        // items.
        final FilterItem subFilterItem = (FilterItem) items.get(index);
        final EffectCommand command = subFilterItem.createCommand();
        activity.applyEffect(command);
    }

    @Override
    public void applyFilter(final boolean post) {
        // When disabled, no task runs and the current selection stays as it is.
        if (!enabled)
            return;

        new ApplyFilterTask(activity, new FilterTaskListener() {
            @Override
            public void onFinished() {
                // The old entry's flag is cleared before selectedIndex is reset; doing it the
                // other way round would clear entry 0's flag and leave the old entry marked.
                items.get(selectedIndex).selected = false;
                selectedIndex = 0;
                selectedId = 0;
                selectedPath = null;

                // A command built with no arguments is applied, matching the return to entry 0
                // below.
                activity.applyEffect(new EffectCommand());
                items.get(0).selected = true;
                adapter.notifyDataSetChanged();
                listView.setSelection(0);

                // updateView runs only when the caller passed post as true.
                if (post)
                    updateView();
            }

            @Override
            public Bitmap process() {
                // If creating the command or rendering throws, the exception is only printed and
                // null is returned.
                Bitmap result = null;
                try {
                    Log.i("applyFilter", "else cancel called");
                    EffectCommand command = ((FilterItem) items.get(selectedIndex)).createCommand();
                    Bitmap source = activity.getImage();
                    result = EffectRenderer.render(source, command);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }
        }).execute();
    }

    @Override
    public void restoreFilter() {
        // The mask is reapplied only for a non-empty maskName, but the mask view is detached in
        // every case.
        if ((this.maskName != null) && (this.maskName.length() > 0)) {
            applyMask(this.selectedId, this.selectedPath);
        }
        this.activity.attachMaskView(null);
    }

    @Override
    public List<? extends FilterItemBase> loadFilters(long parentId, String parentName) {
        // Falls back to the application-wide context when no activity is attached.
        Context context = activity != null ? activity : PhotoCollageApp.context;
        SQLiteDatabase database = DatabaseManager.getInstance(context).database;
        String whereClause = "package_id = ? AND status = ? ";
        String[] whereArgs = new String[2];
        whereArgs[0] = String.valueOf(parentId);
        whereArgs[1] = "active";
        // reopen the database when the connection is closed
        if (database == null || !database.isOpen()) {
            DatabaseManager manager;
            if (context != null) manager = DatabaseManager.getInstance(context);
            else manager = DatabaseManager.getInstance();
            database = manager.database;
            // If the database is still closed after fetching the manager again, it is reopened and
            // the handle is read from a freshly fetched instance.
            if (database == null || !database.isOpen()) {
                if (context != null) manager = DatabaseManager.getInstance(context);
                else manager = DatabaseManager.getInstance();
                manager.reopen();
                if (context != null) manager = DatabaseManager.getInstance(context);
                else manager = DatabaseManager.getInstance();
                database = manager.database;
            }
        }
        // Selects every column where package_id matches and status is "active"; for example,
        // parentId 3 gives the arguments {"3", "active"}.
        Cursor query = database.query("Filter", null, whereClause, whereArgs, null, null, null);
        List<FilterItem> filterItems = null;
        if (query != null) {
            filterItems = new ArrayList<FilterItem>();
            // An empty result still returns an empty list; the result is null only when the query
            // itself returns null.
            if (query.moveToFirst()) {
                do {
                    FilterItem filterItem = new FilterItem();
                    filterItem.id = query.getLong(query.getColumnIndex("id"));
                    filterItem.lastModified = query.getString(query.getColumnIndex("last_modified"));
                    filterItem.status = query.getString(query.getColumnIndex("status"));
                    filterItem.name = query.getString(query.getColumnIndex("name"));
                    filterItem.thumbnail = query.getString(query.getColumnIndex("thumbnail"));
                    filterItem.selectedThumbnail = query.getString(query.getColumnIndex("selected_thumbnail"));
                    filterItem.cmd = query.getString(query.getColumnIndex("cmd"));
                    query.getInt(query.getColumnIndex("package_id"));
                    filterItems.add(filterItem);
                } while (query.moveToNext() && !query.isAfterLast());
            }
            query.close();
        }
        if (parentName != null && parentName.length() > 0) {
            for (FilterItem filterItem : filterItems) {
                // With parentName "retro" and thumbnail "a.png", the thumbnail becomes basePath +
                // "/retro/a.png"; selectedThumbnail is left unchanged.
                filterItem.thumbnail = AppPaths.basePath.concat("/").concat(parentName).concat("/").concat(filterItem.thumbnail);
                filterItem.folder = parentName;
            }
        }

        return filterItems;
    }

    @Override
    public String getName() {
        return "EffectAction";
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
    }

    @Override
    public void release() {
        super.release();
        // The mask view is detached after the superclass has released its own state.
        this.activity.attachMaskView(null);
    }

    @Override
    public View createView() {
        // The view is inflated with no parent, kept in this.view, and returned.
        return this.view = LayoutInflater.from(activity).inflate(R.layout.photo_editor_action_effect, null);
    }
}
