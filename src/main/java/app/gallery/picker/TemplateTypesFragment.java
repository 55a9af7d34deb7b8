/*
 * Shows a two-column staggered grid of collage templates for the page number found in
 * TemplateTypesEventsActivity.pendingPage. Each time the fragment is marked visible,
 * setUserVisibleHint posts a Runnable through handler that starts a new LoadTemplatesTask. The
 * task builds item and flag lists off the main thread; onPostExecute stores them in the fragment,
 * binds a new TemplateGridAdapter to the RecyclerView and hides the progress bar shown since
 * onCreateView. items and itemFlags are parallel lists: the flag at an index belongs to the item
 * at that index.
 */
package app.gallery.picker;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapters.TemplateGridAdapter;
import app.model.TemplateItem;

import com.developer.kok.collagemaker.R;
import com.developer.kok.collagemaker.activities.TemplateTypesEventsActivity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TemplateTypesFragment extends Fragment {

    public Intent intent;
    /**
     * Parallel to items, one flag per item at the same index; every flag added in the shown code
     * is 0.
     */
    public ArrayList<Integer> itemFlags;
    public List<TemplateItem> items;
    public RecyclerView recyclerView;
    public TemplateGridAdapter adapter;
    public ProgressBar progressBar;
    /**
     * A no-argument Handler posts to the looper of the thread that constructs the fragment; the
     * posted Runnable calls execute, which AsyncTask requires on the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Replaced on each visible hint, so only the most recent post can be removed in onDestroy;
     * earlier posts still run.
     */
    public Runnable loadRunnable;
    /**
     * Holds only the most recently started task.
     */
    public LoadTemplatesTask loadTask;

    public TemplateTypesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_template_types, container, false);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
        // Stays visible from view creation until a task binds its result.
        progressBar.setVisibility(View.VISIBLE);
        // Has no layout manager or adapter until onPostExecute sets both.
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.simpleGridView);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // Let the fragment finish its own teardown, then drop any pending load
        super.onDestroy();
        // loadRunnable is null until setUserVisibleHint has been called with true. removeCallbacks only drops a
        // post that has not run yet; a task already started keeps going and still binds its
        // result.
        if (loadRunnable != null) {
            handler.removeCallbacks(loadRunnable);
        }
    }

    public class LoadTemplatesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Refers to the enclosing fragment; writing through it is needed because inside the task
         * the names items and itemFlags refer to the task's own fields.
         */
        public final TemplateTypesFragment fragment = TemplateTypesFragment.this;
        // This run's own lists, so an overlapping run cannot replace them before they are bound.
        public List<TemplateItem> items;
        public ArrayList<Integer> itemFlags;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            Log.i("visible", "tab Called : " + TemplateTypesEventsActivity.pendingPage);
            // Read once on the worker thread. Values 0 to 6 choose a group; any other value leaves
            // both lists empty, so the grid shows nothing and the progress bar is still hidden.
            int page = TemplateTypesEventsActivity.pendingPage;

            // New lists are built for each run and become the fragment fields when they are
            // bound. The adapter from an earlier run keeps the lists it was given.
            items = new ArrayList<>();
            itemFlags = new ArrayList<>();
            // Page 0 is every group of pages 1 to 6 in order: 4 + 4 + 5 + 4 + 5 + 5 = 27 entries.
            if (page == 0) {

                itemFlags.add(0);
                // In every entry the third argument equals the group's page number, and the fourth
                // is that number, an underscore and the entry's index within the group, as in
                // "1_0".
                items.add(new TemplateItem("Happy Birthday Gift", "Happy Birthday", 1, "1_0", R.drawable.birthday_icon_1_0, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Happy Birthday Gift", "Happy Birthday", 1, "1_1", R.drawable.birthday_icon_1_1, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Happy Birthday Gift", "Happy Birthday", 1, "1_2", R.drawable.birthday_icon_1_2, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Happy Birthday Gift", "Happy Birthday", 1, "1_3", R.drawable.birthday_icon_1_3, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 2, "2_0", R.drawable.love_icon_2_0, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 2, "2_1", R.drawable.love_icon_2_1, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 2, "2_2", R.drawable.love_icon_2_2, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 2, "2_3", R.drawable.love_icon_2_3, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Life Gift", "Life", 3, "3_0", R.drawable.life_icon_3_0, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Life", 3, "3_1", R.drawable.life_icon_3_1, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Life", 3, "3_2", R.drawable.life_icon_3_2, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Life", 3, "3_3", R.drawable.life_icon_3_3, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Life", 3, "3_4", R.drawable.life_icon_3_4, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("New Year Gift", "New Year", 4, "4_0", R.drawable.newyear_icon_4_0, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("New Year Gift", "New Year", 4, "4_1", R.drawable.newyear_icon_4_1, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("New Year Gift", "New Year", 4, "4_2", R.drawable.newyear_icon_4_2, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("New Year Gift", "New Year", 4, "4_3", R.drawable.newyear_icon_4_3, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Travel Gift", "Travel", 5, "5_0", R.drawable.travel_icon_5_0, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Travel Gift", "Travel", 5, "5_1", R.drawable.travel_icon_5_1, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Travel Gift", "Travel", 5, "5_2", R.drawable.travel_icon_5_2, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Travel Gift", "Travel", 5, "5_3", R.drawable.travel_icon_5_3, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Travel Gift", "Travel", 5, "5_4", R.drawable.travel_icon_5_4, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 6, "6_0", R.drawable.tmpt_love_icon_6_0, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 6, "6_1", R.drawable.tmpt_love_icon_6_1, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 6, "6_2", R.drawable.tmpt_love_icon_6_2, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 6, "6_3", R.drawable.tmpt_love_icon_6_3, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 6, "6_4", R.drawable.tmpt_love_icon_6_4, 1));

            } else if (page == 1) {

                // Each of pages 1 to 6 copies its own group from page 0, so a change to one entry
                // must be made in both places to keep them equal.
                itemFlags.add(0);
                items.add(new TemplateItem("Happy Birthday Gift", "Happy Birthday", 1, "1_0", R.drawable.birthday_icon_1_0, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Happy Birthday Gift", "Happy Birthday", 1, "1_1", R.drawable.birthday_icon_1_1, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Happy Birthday Gift", "Happy Birthday", 1, "1_2", R.drawable.birthday_icon_1_2, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Happy Birthday Gift", "Happy Birthday", 1, "1_3", R.drawable.birthday_icon_1_3, 1));
            } else if (page == 2) {

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 2, "2_0", R.drawable.love_icon_2_0, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 2, "2_1", R.drawable.love_icon_2_1, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 2, "2_2", R.drawable.love_icon_2_2, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 2, "2_3", R.drawable.love_icon_2_3, 1));
            } else if (page == 3) {

                // Page 3 has five entries, indexes 3_0 to 3_4, matching the five page-3 entries in
                // page 0.
                itemFlags.add(0);
                items.add(new TemplateItem("Life Gift", "Life", 3, "3_0", R.drawable.life_icon_3_0, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Life", 3, "3_1", R.drawable.life_icon_3_1, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Life", 3, "3_2", R.drawable.life_icon_3_2, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Life", 3, "3_3", R.drawable.life_icon_3_3, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Life", 3, "3_4", R.drawable.life_icon_3_4, 1));
            } else if (page == 4) {

                itemFlags.add(0);
                items.add(new TemplateItem("New Year Gift", "New Year", 4, "4_0", R.drawable.newyear_icon_4_0, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("New Year Gift", "New Year", 4, "4_1", R.drawable.newyear_icon_4_1, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("New Year Gift", "New Year", 4, "4_2", R.drawable.newyear_icon_4_2, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("New Year Gift", "New Year", 4, "4_3", R.drawable.newyear_icon_4_3, 1));
            } else if (page == 5) {

                itemFlags.add(0);
                items.add(new TemplateItem("Travel Gift", "Travel", 5, "5_0", R.drawable.travel_icon_5_0, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Travel Gift", "Travel", 5, "5_1", R.drawable.travel_icon_5_1, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Travel Gift", "Travel", 5, "5_2", R.drawable.travel_icon_5_2, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Travel Gift", "Travel", 5, "5_3", R.drawable.travel_icon_5_3, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Travel Gift", "Travel", 5, "5_4", R.drawable.travel_icon_5_4, 1));
            } else if (page == 6) {

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 6, "6_0", R.drawable.tmpt_love_icon_6_0, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 6, "6_1", R.drawable.tmpt_love_icon_6_1, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 6, "6_2", R.drawable.tmpt_love_icon_6_2, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 6, "6_3", R.drawable.tmpt_love_icon_6_3, 1));

                itemFlags.add(0);
                items.add(new TemplateItem("Love Gift", "Love", 6, "6_4", R.drawable.tmpt_love_icon_6_4, 1));
            }
            // The result travels in the task's fields, so doInBackground returns nothing.
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The fragment fields are replaced only here, on the main thread, after the lists are
            // fully built.
            fragment.items = items;
            fragment.itemFlags = itemFlags;
            // adapter, recyclerView and progressBar are fragment fields, and getContext is the
            // fragment's context.
            adapter = new TemplateGridAdapter(items, itemFlags, getContext());

            // A new two-span vertical layout manager is set on each run, replacing the one from an
            // earlier run.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);

            // The listener is set after setAdapter; both run on the main thread, so no click is
            // handled between them.
            adapter.listener = new TemplateClickListener(TemplateTypesFragment.LoadTemplatesTask.this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A false hint does nothing, so a post that is still pending runs anyway.
        if (isVisibleToUser) {
            loadRunnable = new Runnable() {
                public void run() {
                    Log.i("visible", "Visible Called");
                    loadTask = new LoadTemplatesTask();
                    // execute uses AsyncTask's default serial executor, so overlapping loads run
                    // one after another and each binds its result in turn.
                    loadTask.execute();
                }
            };

            // The 1 ms delay starts the load on a later pass of the message loop instead of inside
            // this call; each true hint posts again, so the page reloads every time it becomes
            // visible.
            handler.postDelayed(loadRunnable, 1);
        }
    }
}
