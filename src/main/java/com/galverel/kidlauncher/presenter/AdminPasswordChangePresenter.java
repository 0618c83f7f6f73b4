/*
 * Drives the admin password change screen: it logs each lifecycle call, reports a screen view to
 * the analytics tracker on resume, closes on the toolbar home item, and checks the form when the
 * validate button is pressed before storing a new admin password. The tracker is fetched from the
 * application in onCreate, so onCreate must run before onResume. Validation reads the three
 * password fields exposed by the activity and reports every outcome with a long toast.
 */
package com.galverel.kidlauncher.presenter;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.application.MyApplication;
import com.galverel.kidlauncher.helper.PasswordChecker;
import com.galverel.kidlauncher.helper.PreferencesHelper;
import com.galverel.kidlauncher.view.activity.AdminPasswordChangeActivityView;

/**
 * This class follows MVP pattern
 * It serves as a glue between view and model
 */
public class AdminPasswordChangePresenter {

    private final String tag = this.getClass().getSimpleName();
    private AdminPasswordChangeActivityView view;

    private Tracker tracker;

    /**
     * Keeps the activity both as the view to drive and as the Context passed to toasts, resources
     * and the password and preference helpers.
     */
    public AdminPasswordChangePresenter(AdminPasswordChangeActivityView view) {
        Log.d(tag, "AdminPasswordChangeActivityPresenter: ");
        this.view = view;
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate: ");
        //Get the tracker
        tracker = ((MyApplication) view.getApplication()).getTracker();
    }

    public void onStart() {
        Log.d(tag, "onStart: ");
    }

    public void onResume() {
        Log.d(tag, "onResume: ");

        //Set screen name.
        tracker.setScreenName("adminPasswordChangeScreen");
        //Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void onStop() {
        Log.d(tag, "onStop: ");
    }

    public void onPause() {
        Log.d(tag, "onPause: ");
    }

    /**
     * Returns true for any item, so the menu event counts as handled even when the id is not home
     * and nothing happens.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(tag, "onOptionsItemSelected: ");
        switch (item.getItemId()) {
            case android.R.id.home:
                view.finish();
                break;
        }
        return true;
    }

    public void onDestroy() {
        Log.d(tag, "onDestroy: ");
    }

    public void onClick(View v) {
        Log.d(tag, "onClick: ");
        switch (v.getId()) {
            case R.id.activity_admin_password_change_validate_button:
                // All three fields must be filled before any password is compared; if one is
                // empty, only the form-incomplete toast is shown.
                if (PasswordChecker.isEditTextFilled(view.newPasswordConfirmationEdittext)
                        && PasswordChecker.isEditTextFilled(view.newPasswordEdittext)
                        && PasswordChecker.isEditTextFilled(view.oldPasswordEdittext)
                        ) {

                    // The current password is checked first, so a wrong old password is reported
                    // even when the two new entries also differ.
                    if (!PasswordChecker.isCorrectAdminPassword(view, view.oldPasswordEdittext.getText().toString())) {

                        Toast.makeText(view, view.getResources().getString(R.string.wrong_current_password_toast), Toast.LENGTH_LONG).show();
                    } else if (!view.newPasswordEdittext.getText().toString().equals(view.newPasswordConfirmationEdittext.getText().toString())) {
                        // Reached only when the old password matched; the new password and its
                        // confirmation must be equal as exact strings, with no trimming done here.
                        Toast.makeText(view, view.getResources().getString(R.string.new_password_and_new_confirmation_password_different_toast), Toast.LENGTH_LONG).show();
                    } else {
                        //Save the new password
                        PreferencesHelper.saveAdminPassword(view, view.newPasswordEdittext.getText().toString());
                        // The screen confirms and closes only after the new password has been
                        // saved; on every failure path the activity stays open for another try.
                        Toast.makeText(view, view.getResources().getString(R.string.password_updated_toast), Toast.LENGTH_LONG).show();
                        view.finish();

                    }
                } else {
                    Toast.makeText(view, view.getResources().getString(R.string.form_not_fully_filled_toast), Toast.LENGTH_LONG).show();
                }
                break;

        }
    }


}
