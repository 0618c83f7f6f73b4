/*
 * Asks the user for the contacts, external storage, phone state and camera runtime permissions,
 * then closes its activity. On API 23 and later, onCreate issues one request under a fixed request
 * code, and the result callback finishes the view. On older releases, where these permissions are
 * granted at install time, onCreate finishes at once.
 */
package com.galverel.kidlauncher.presenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.Tracker;
import com.galverel.kidlauncher.application.MyApplication;
import com.galverel.kidlauncher.view.activity.AndroidMpermissionActivityView;

/**
 * This class follows MVP pattern
 * It serves as a glue between view and model
 */
public class AndroidMPermissionPresenter {

    private final String tag = this.getClass().getSimpleName();
    private AndroidMpermissionActivityView view;
    /**
     * Tags the permission request so that onRequestPermissionsResult can tell it apart from other
     * results delivered to the activity.
     */
    final private int permissionRequestCode = 5;

    private Tracker tracker;

    public AndroidMPermissionPresenter(AndroidMpermissionActivityView view) {
        Log.d(tag, "AndroidMPermissionActivityPresenter: ");
        this.view = view;
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(tag, "onRequestPermissionsResult: ");
        switch (requestCode) {
            case permissionRequestCode:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // nothing more to do once the permission is granted

                }
                break;
        }
        // Finishes for any request code and any grant outcome, so the screen never stays open
        // after the user answers.
        view.finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate: ");
        //Get the tracker
        tracker = ( (MyApplication) view.getApplication()).getTracker();

        // here, this is an activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The four permissions go in one request, so the system returns a single callback
            // carrying one grant result per permission, in this order.
            view.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA},
                    permissionRequestCode);
        }else{
            view.finish();
        }


    }

    public void onStart() {
        Log.d(tag, "onStart: ");
    }

    public void onResume() {
        Log.d(tag, "onResume: ");



    }
    public void onStop() {
        Log.d(tag, "onStop: ");
    }

    public void onPause() {
        Log.d(tag, "onPause: ");
    }

    public void onDestroy() {
        Log.d(tag, "onDestroy: ");
    }






}
