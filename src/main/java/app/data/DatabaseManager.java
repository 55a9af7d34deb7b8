/*
 * Opens one shared SQLite database. When the database is first created, it builds the Filter,
 * Package and PackageItem tables and seeds Filter. getInstance creates the helper lazily with the
 * application context, so no activity is held. The constructor opens the writable database at
 * once, which runs onCreate on a fresh install. reopen fetches the writable database again.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.developer.kok.collagemaker.ui.PhotoCollageApp;

/**
 * The app's SQLite database. It ships the Filter table with the filters of package 1, whose cmd
 * EffectRenderer understands and whose thumbnails are in the assets.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    private static final String[][] FILTERS = {
            {"Original", "none"}, {"Grey", "grey"}, {"Sepia", "sepia"},
            {"Bright", "brightness 40"}, {"Contrast", "contrast 1.4"}, {"Vivid", "saturation 1.8"}};

    private static DatabaseManager instance;
    public SQLiteDatabase database;

    private DatabaseManager(Context context) {
        super(context, "photo_editor.db", null, 1);
        database = getWritableDatabase();
    }

    /**
     * Synchronized so two threads cannot each build an instance.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public static DatabaseManager getInstance() {
        // Uses PhotoCollageApp.context for callers that have no context of their own.
        return getInstance(PhotoCollageApp.context);
    }

    public void reopen() {
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Filter (id INTEGER PRIMARY KEY AUTOINCREMENT, last_modified TEXT, status TEXT,"
                + " name TEXT, thumbnail TEXT, selected_thumbnail TEXT, cmd TEXT, package_id INTEGER)");
        // Downloaded background/sticker packages and their items (PackageItemRepository); none ship.
        db.execSQL("CREATE TABLE Package (id INTEGER PRIMARY KEY, name TEXT, type TEXT, folder TEXT)");
        db.execSQL("CREATE TABLE PackageItem (id INTEGER PRIMARY KEY AUTOINCREMENT, package_id INTEGER, type TEXT,"
                + " file_path TEXT, thumb_path TEXT)");
        for (String[] filter : FILTERS) {
            String file = filter[0].toLowerCase();
            // Values are bound as arguments rather than concatenated. Each row goes into package 1
            // with status active.
            db.execSQL("INSERT INTO Filter (last_modified, status, name, thumbnail, selected_thumbnail, cmd, package_id)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{"2021-01-01", "active", filter[0], "assets://filters/" + file + ".png",
                            "assets://filters/" + file + "_selected.png", filter[1], 1});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
