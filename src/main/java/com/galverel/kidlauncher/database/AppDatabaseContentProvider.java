/*
 * Exposes the app_lock SQLite table through a content provider. onCreate builds the DatabaseHelper
 * that every later call opens. Only the collection URI (match code 1) is served by query, insert,
 * delete and update; the single-row pattern and unknown URIs are logged and get null or 0. Each
 * write notifies observers of the URI, and cursors from query register for that same URI, so open
 * cursors learn about inserts, deletes and updates.
 */
package com.galverel.kidlauncher.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

public class AppDatabaseContentProvider extends ContentProvider {


    /**
     * Code 1 matches the whole table and code 2 matches one row by a trailing numeric id, but no
     * method here acts on code 2.
     */
    private static final UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(DatabaseHelper.AppLockContract.AUTHORITY, "app_lock", 1);
        URI_MATCHER.addURI(DatabaseHelper.AppLockContract.AUTHORITY, "app_lock/#", 2);
    } //end static block

    private final String tag = getClass().getSimpleName();

    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        Log.d(tag, "onCreate: ");


        dbHelper = new DatabaseHelper(getContext());
        return true;
    } //end method

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.d(tag,"query: ");

        Cursor cr = null;

        if (URI_MATCHER.match(uri) == 1){
            Log.d(tag,"match uri ok");
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            cr = db.query("app_lock",projection,selection,selectionArgs,null,null,sortOrder);
            // Registers the cursor so that the notifyChange calls in insert, delete and update
            // refresh it.
            cr.setNotificationUri(getContext().getContentResolver(),uri);
        }
        else
            Log.e(tag,"ERROR match uri "+uri);

        return cr;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        Log.d(tag,"getType: ");
        // No MIME type is declared, so every URI reports null.
        return null;
    }

    @Nullable
    @Override
    public Uri insert( Uri uri, ContentValues values) {


        Uri result = null;


        Log.d(tag,"insert: ");

        long id ;

        if (URI_MATCHER.match(uri) == 1){  //check if the uri is right or not
            Log.d(tag,"match uri ok");

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // db.insert returns -1 on failure; this is logged, no uri is returned, and observers
            // are still notified.
            id = db.insert("app_lock", null, values);
            if (id == -1)
                Log.e(tag,"insert error !!!!!!!!!!!!!!!!!");
            else
                result = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(uri, null);
        }//end if
        else
            Log.e(tag,"ERROR match uri "+uri);



        return result;
    } //end method

    @Override
    public int delete( Uri uri,  String selection,  String[] selectionArgs) {

        Log.d(tag,"delete: ");

        int rows = 0;

        if (URI_MATCHER.match(uri) == 1){  //check if the uri is right or not
            Log.d(tag,"match urit ok");

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null selection deletes every row; the return value is the number of rows removed,
            // or 0 when the URI does not match.
            rows = db.delete("app_lock", selection,selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }//end if
        else
            Log.e(tag,"ERROR match uri "+uri);

        return rows;
    } //end method

    @Override
    public int update( Uri uri,  ContentValues values, String selection,  String[] selectionArgs) {

        Log.d(tag,"update: ");

        int rows = 0;

        if (URI_MATCHER.match(uri) == 1){
            Log.d(tag,"match urit ok");

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Same selection rules as delete: a null selection updates all rows, and the count of
            // changed rows is returned.
            rows = db.update("app_lock",values,selection,selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        } //end if
        else
            Log.e(tag,"ERROR match uri "+uri);
        return rows;
    } //end method




} //end class
