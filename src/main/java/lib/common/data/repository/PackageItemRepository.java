/*
 * Runs parameterized queries against the shared database and maps each row into a fresh
 * PackageRecord, filling only the columns that query selects. loadPackages lists the packages of
 * one type. loadRecords lists the items of one package, keyed by a package id such as the id field
 * that loadPackages fills.
 */
package lib.common.data.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.data.DatabaseManager;
import lib.common.model.PackageRecord;

/**
 * Reads downloaded packages and their items from the app's database (tables Package and
 * PackageItem, created by DatabaseManager). Both are empty until packages are stored.
 */
public class PackageItemRepository {

    private final SQLiteDatabase database;

    public PackageItemRepository(Context context) {
        // Opened once per repository from the DatabaseManager singleton and kept for every query.
        database = DatabaseManager.getInstance(context).getWritableDatabase();
    }

    public List<PackageRecord> loadPackages(String packageType) {
        // No matching row gives an empty list, never null.
        List<PackageRecord> records = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT id, name, folder FROM Package WHERE type = ?",
                new String[]{String.valueOf(packageType)});
        while (cursor.moveToNext()) {
            PackageRecord record = new PackageRecord();
            record.id = cursor.getLong(0);
            record.name = cursor.getString(1);
            record.folder = cursor.getString(2);
            records.add(record);
        }
        cursor.close();
        return records;
    }

    /**
     * Rows must match both the package id and the type. Only filePath and thumbPath are filled, so
     * id stays 0 and name and folder stay null.
     */
    public List<PackageRecord> loadRecords(long packageId, String packageType) {
        List<PackageRecord> records = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT file_path, thumb_path FROM PackageItem WHERE package_id = ? AND type = ?",
                new String[]{String.valueOf(packageId), String.valueOf(packageType)});
        while (cursor.moveToNext()) {
            PackageRecord record = new PackageRecord();
            record.filePath = cursor.getString(0);
            record.thumbPath = cursor.getString(1);
            records.add(record);
        }
        cursor.close();
        return records;
    }
}
