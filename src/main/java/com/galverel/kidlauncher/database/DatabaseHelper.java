/*
 * Creates the database named "App" at version 1 with a single app_lock table, and defines the
 * authority and collection URI that the content provider matches against. onUpgrade does nothing,
 * so raising the version leaves the existing table unchanged.
 */
package com.galverel.kidlauncher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {


    private final String tag = getClass().getSimpleName();


    public DatabaseHelper(Context context) {
        super(context, "App", null, 1);


    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, which is the id that insert returns.
        String createTableQuery = " CREATE TABLE app_lock("+"_id INTEGER PRIMARY KEY ,"+"package_name TEXT,"
                +"day"+" INTEGER,"+"start_lock"
                +" INTEGER,"+"end_lock"+" INTEGER)";

        db.execSQL(createTableQuery);
    } //end method

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    } //end method

    public static class AppLockContract {
        /**
         * The authority is the provider's fully qualified class name, so the provider has to be
         * registered under that same authority for this URI to reach it.
         */
        public static final String AUTHORITY = AppDatabaseContentProvider.class.getName();

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + File.separator + "app_lock");
    }
}
