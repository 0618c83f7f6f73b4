/*
 * Runs the lock screen shown for a package: the user either cancels back to the main screen or
 * enters the admin password to unlock that package in the detection service. onCreate reads the
 * package name from the intent extra "packageName" and binds to the service. A correct password
 * entered before the binding arrives sets a flag, and the connection callback acts on that flag.
 * onDestroy unbinds unless the service has disconnected, which clears the connection.
 */
package com.galverel.kidlauncher.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.application.MyApplication;
import com.galverel.kidlauncher.helper.PasswordChecker;
import com.galverel.kidlauncher.service.AppDetectionService;
import com.galverel.kidlauncher.view.activity.AppLockActivityView;
import com.galverel.kidlauncher.view.activity.MainActivityView;

/**
 * This class follows MVP pattern
 * It serves as a glue between view and model
 */
public class AppLockPresenter {

    private final String tag = this.getClass().getSimpleName();
    private AppLockActivityView view;

    private AppDetectionService service;
    private ServiceConnection serviceConnection;
    private String packageName;
    /**
     * Set when a password was accepted while the service was still unbound; the connection
     * callback then performs the unlock and closes the screen.
     */
    private boolean unlockOnConnect = false;

    private Tracker tracker;

    public AppLockPresenter(AppLockActivityView view) {
        Log.d(tag, "AppLockActivityPresenter: ");
        this.view = view;
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate: ");
        //Get the tracker
        tracker = ( (MyApplication) view.getApplication()).getTracker();
        packageName = view.getIntent().getStringExtra("packageName");

        // Binding is asynchronous. The service field stays null until onServiceConnected runs, so
        // a password validated before then is handed on, and the screen closed, when it does.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
                Log.d(tag, "onServiceConnected: ");
                service = ((AppDetectionService.LocalBinder) serviceBinder).getService();
                if (unlockOnConnect) {
                    onCorrectPasswordValidated(packageName);
                    view.finish();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e(tag, "onServiceDisconnected: error !!!!!");
                // Clearing the connection stops onDestroy from unbinding a connection the system
                // has reported as lost.
                serviceConnection = null;

            }
        };
        view.bindService(new Intent(view, AppDetectionService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void onStart() {
        Log.d(tag, "onStart: ");
    }

    public void onResume() {
        Log.d(tag, "onResume: ");

        //Set screen name.
        tracker.setScreenName("lockScreen");
        //Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    public void onNewIntent(Intent intent) {
        Log.d(tag, "onNewIntent: ");
    }

    public void onStop() {
        Log.d(tag, "onStop: ");
    }

    public void onPause() {
        Log.d(tag, "onPause: ");
    }

    public void onDestroy() {
        Log.d(tag, "onDestroy: ");
        if (serviceConnection != null) {
            this.view.unbindService(serviceConnection);
        }
    }

    /**
     * Back does not simply pop this screen: it finishes it and opens the main activity, the same
     * as the cancel button does.
     */
    public void onBackPressed() {
        Log.d(tag, "onBackPressed: ");
        view.finish();
        Intent intent = new Intent(view,MainActivityView.class);
        view.startActivity(intent);
    }

    public void onClick(View v) {
        Log.d(tag, "onClick: ");
        switch (v.getId()) {
            case R.id.activity_app_lock_cancel_button:
                view.finish();
                Intent intent = new Intent(view,MainActivityView.class);
                view.startActivity(intent);
                break;
            case R.id.activity_app_lock_validate_button:
                // On a correct password the unlock is attempted. If the service is not yet bound,
                // the flag is set and the screen stays open until onServiceConnected closes it.
                if (PasswordChecker.isCorrectAdminPassword(this.view, this.view.passwordEditText.getText().toString())) {
                    onCorrectPasswordValidated(this.packageName);
                    if (!unlockOnConnect) view.finish();
                } else {
                    // A wrong password is shown both as the field's error and as a long toast, and
                    // the screen stays open.
                    view.passwordTextInputLayout.setError(view.getResources().getString(R.string.lock_app_activity_wrong_password_toast_text));
                    Toast.makeText(view, R.string.lock_app_activity_wrong_password_toast_text, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Uses the bound service from onCreate, or waits for it. The package name is handed over
     * exactly as read from the intent.
     */
    public void onCorrectPasswordValidated(String packageName) {
        // Example: if validate is pressed before binding completes, service is null, so the flag
        // becomes true and nothing is sent. When onServiceConnected later calls this again,
        // service is set, the flag becomes false and unlockPackage runs before the callback
        // finishes the view.
        Log.d(tag, "onCorrectPasswordValidated: ");
        unlockOnConnect = service == null;
        if (unlockOnConnect) return;
        //Tell the detection service to unlock this package
        service.unlockPackage(packageName);

    }


}
