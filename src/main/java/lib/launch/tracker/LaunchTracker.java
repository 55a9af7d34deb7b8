/*
 * Keeps one launch count under the launchCount key of a private preferences file, and every
 * instance from getInstance reads that same file.
 */
package lib.launch.tracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts app launches in preferences: initialize() records the first, update() each later one.
 */
public final class LaunchTracker {

    private final SharedPreferences preferences;

    private LaunchTracker(Context context) {
        preferences = context.getSharedPreferences("launch_tracker", Context.MODE_PRIVATE);
    }

    public static LaunchTracker getInstance(Context context) {
        return new LaunchTracker(context);
    }

    public boolean isInitialized() {
        // True once initialize or update has written the key.
        return preferences.contains("launchCount");
    }

    public void initialize() {
        preferences.edit().putInt("launchCount", 1).apply();
    }

    public void update() {
        // A missing key counts as 0, so calling update before initialize stores 1.
        preferences.edit().putInt("launchCount", preferences.getInt("launchCount", 0) + 1).apply();
    }
}
