/*
 * Drives the launcher's main screen: it builds the list of installed apps, shows an app's weekly
 * lock schedule read-only on long press, and puts the settings screen behind the admin password.
 * onCreate must run first, because it sets the tracker, the apps list, the adapter and the loader
 * that onResume, onAppLongClick, onFilterChange and onDestroy all use. App lock rows come from a
 * CursorLoader on the app lock content URI. Each completed load hands the parsed rows to the
 * adapter, which then redraws the list. The filter text is kept in a field and passed to every
 * installed-app query.
 */
package com.galverel.kidlauncher.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.application.MyApplication;
import com.galverel.kidlauncher.database.DatabaseHelper.AppLockContract;
import com.galverel.kidlauncher.helper.AppLauncher;
import com.galverel.kidlauncher.helper.DeviceAdminUtils;
import com.galverel.kidlauncher.helper.ForegroundAppDetector;
import com.galverel.kidlauncher.helper.PasswordChecker;
import com.galverel.kidlauncher.helper.PreferencesHelper;
import com.galverel.kidlauncher.model.AppItem;
import com.galverel.kidlauncher.model.WeeklySchedule;
import com.galverel.kidlauncher.model.applock.AppLockHelper;
import com.galverel.kidlauncher.model.viewadapter.AppIconRequestHandler;
import com.galverel.kidlauncher.model.viewadapter.MainActivityAppRecyclerViewAdapter;
import com.galverel.kidlauncher.view.activity.AndroidMpermissionActivityView;
import com.galverel.kidlauncher.view.activity.MainActivityView;
import com.galverel.kidlauncher.view.activity.SettingsActivityView;

import java.util.ArrayList;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class MainActivityPresenter {
    private final String tag = getClass().getSimpleName();

    private MainActivityView view;
    private CursorLoader appsLoader;
    /**
     * Current installed-app list, replaced on each filter change; onAppLongClick indexes it by the
     * clicked position, so it must match what the adapter is showing.
     */
    private ArrayList<AppItem> apps;
    private MainActivityAppRecyclerViewAdapter appAdapter;
    /**
     * Last filter text; it is null until onFilterChange is first called and is passed as is to
     * getInstalledApps.
     */
    private String filter;
    private Tracker tracker;
    /**
     * Created on the first long press with a request handler that serves app icons, then reused
     * for later dialogs.
     */
    private Picasso picasso;

    public MainActivityPresenter(MainActivityView view)
    {
        Log.d(tag, "MainActivityPresenter: ");
        this.view = view;
    }

    /**
     * Hands the clicked app's package name to AppLauncher, with the activity as context.
     */
    public void onAppClick(View v, int position, AppItem app)
    {
        Log.d(tag, "onAppClick: ");
        AppLauncher.launchApp(view, app.getPackageName());
    }

    /**
     * Shows a dialog with the app's name, icon and seven per-day ranges, with every seek bar
     * disabled so the schedule can only be viewed here. The schedule is read first, so an unknown
     * package raises NameNotFoundException before any dialog is built; only the stack trace is
     * printed.
     */
    public void onAppLongClick(View v, int position, AppItem app)
    {
        Log.d(tag, "onAppLongClick: ");
        try {
            WeeklySchedule schedule = AppLockHelper.getAppSettings(view, app.getPackageName());
            Dialog settingsDialog = new Dialog(view);
            settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Clears the dialog's default window background so only the inflated layout is drawn.
            settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            settingsDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            View appSettingsDialogView = LayoutInflater.from(view).inflate(R.layout.item_activity_apps_lock_settings_app, null);
            // The row layout is wrapped in a ScrollView so it can scroll when it is taller than
            // the dialog window.
            ScrollView dialogView = new ScrollView(view);
            dialogView.addView(appSettingsDialogView);
            settingsDialog.setContentView(dialogView);

            // Each day's bar is disabled to make the dialog read-only; its selected range is
            // filled in further down from the schedule.
            RangeSeekBar<Integer> mondaySeekbar = (RangeSeekBar) settingsDialog.findViewById(R.id.item_activity_apps_lock_settings_monday_seekbar);
            mondaySeekbar.setEnabled(false);
            RangeSeekBar<Integer> tuesdaySeekbar = (RangeSeekBar) settingsDialog.findViewById(R.id.item_activity_apps_lock_settings_tuesday_seekbar);
            tuesdaySeekbar.setEnabled(false);
            RangeSeekBar<Integer> wednesdaySeekbar = (RangeSeekBar) settingsDialog.findViewById(R.id.item_activity_apps_lock_settings_wednesday_seekbar);
            wednesdaySeekbar.setEnabled(false);
            RangeSeekBar<Integer> thursdaySeekbar = (RangeSeekBar) settingsDialog.findViewById(R.id.item_activity_apps_lock_settings_thursday_seekbar);
            thursdaySeekbar.setEnabled(false);
            RangeSeekBar<Integer> fridaySeekbar = (RangeSeekBar) settingsDialog.findViewById(R.id.item_activity_apps_lock_settings_friday_seekbar);
            fridaySeekbar.setEnabled(false);
            RangeSeekBar<Integer> saturdaySeekbar = (RangeSeekBar) settingsDialog.findViewById(R.id.item_activity_apps_lock_settings_saturday_seekbar);
            saturdaySeekbar.setEnabled(false);
            RangeSeekBar<Integer> sundaySeekbar = (RangeSeekBar) settingsDialog.findViewById(R.id.item_activity_apps_lock_settings_sunday_seekbar);
            sundaySeekbar.setEnabled(false);

            TextView lockAppName = (TextView) settingsDialog.findViewById(R.id.item_activity_apps_lock_settings_name_textview);
            ImageView lockAppIcon = (ImageView) settingsDialog.findViewById(R.id.item_activity_apps_lock_settings_icon_imageview);
            ImageView expendSettingsArrow = (ImageView) settingsDialog.findViewById(R.id.item_activity_apps_lock_extend_imageview);
            expendSettingsArrow.setVisibility(View.GONE);

            // Name and icon come from apps at the clicked position rather than from the app
            // argument, so apps must hold the same list the adapter displays.
            lockAppName.setText(apps.get(position).getLabel());
            if (picasso == null) {
                Picasso.Builder builder = new Picasso.Builder(view);
                builder.addRequestHandler(new AppIconRequestHandler(view));
                picasso = builder.build();
            }
            picasso.load(AppIconRequestHandler.buildIconUri(apps.get(position).getPackageName())).into(lockAppIcon);
            // Each bar's min and max thumbs take the day's startMinute and endMinute. For example,
            // startMinute 480 and endMinute 1020 put the thumbs at those two values on the bar's
            // scale.
            mondaySeekbar.setSelectedMinValue(schedule.getMonday().startMinute);
            mondaySeekbar.setSelectedMaxValue(schedule.getMonday().endMinute);
            tuesdaySeekbar.setSelectedMinValue(schedule.getTuesday().startMinute);
            tuesdaySeekbar.setSelectedMaxValue(schedule.getTuesday().endMinute);
            wednesdaySeekbar.setSelectedMinValue(schedule.getWednesday().startMinute);
            wednesdaySeekbar.setSelectedMaxValue(schedule.getWednesday().endMinute);
            thursdaySeekbar.setSelectedMinValue(schedule.getThursday().startMinute);
            thursdaySeekbar.setSelectedMaxValue(schedule.getThursday().endMinute);
            fridaySeekbar.setSelectedMinValue(schedule.getFriday().startMinute);
            fridaySeekbar.setSelectedMaxValue(schedule.getFriday().endMinute);
            saturdaySeekbar.setSelectedMinValue(schedule.getSaturday().startMinute);
            saturdaySeekbar.setSelectedMaxValue(schedule.getSaturday().endMinute);
            sundaySeekbar.setSelectedMinValue(schedule.getSunday().startMinute);
            sundaySeekbar.setSelectedMaxValue(schedule.getSunday().endMinute);

            settingsDialog.show();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the state the other methods depend on; it must run before onResume, onAppLongClick,
     * onFilterChange or onDestroy.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(tag, "onCreate: ");
        // The tracker is shared through the application object; onResume uses it to report screen
        // views.
        tracker = ((MyApplication ) view.getApplication()).getTracker();
        // In safe mode the device admin password quality is reset and the lock screen disabled
        // before the list is built.
        if(PreferencesHelper.isSafeModeEnabled(view))
        {
            DeviceAdminUtils.resetPasswordQuality(view);
            DeviceAdminUtils.disableLockScreen(view);
        }

        // The first query uses filter as it stands, which is null unless onFilterChange has
        // already run.
        apps = AppLockHelper.getInstalledApps(view, filter);
        appAdapter = new MainActivityAppRecyclerViewAdapter(view, apps);
        appAdapter.setClickListener(view);

        view.appRecyclerView.setAdapter(appAdapter);

        // Null projection, selection, arguments and sort order load every column of every app lock
        // row, in provider order.
        appsLoader = new CursorLoader(view, AppLockContract.CONTENT_URI, null, null, null, null);

        // Registered with id 1. Each result, including reloads that CursorLoader makes when the
        // content changes, replaces the adapter's lock rows and redraws the list.
        appsLoader.registerListener(1, new Loader.OnLoadCompleteListener<Cursor>() {
            @Override
            public void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {
                handleLoadComplete(loader,cursor);
            }
            public void handleLoadComplete(Loader<Cursor> loader, Cursor cursor)
            {
                // Logs every row of the loaded cursor for debugging before the rows are parsed.
                Log.d(tag, "onLoadComplete: \n" + DatabaseUtils.dumpCursorToString(cursor));
                appAdapter.setAppLockRows(AppLockHelper.readAppLockRows(cursor));
                appAdapter.notifyDataSetChanged();
            }
        });
        // Starts the first load; the loader keeps delivering results until onDestroy resets it.
        appsLoader.startLoading();

        // The permission screen asks for its permissions and closes itself.
        view.startActivity(new Intent(view, AndroidMpermissionActivityView.class));
    }

    public void onStart()
    {
        Log.d(tag, "onStart: ");
    }

    public void onResume()
    {
        Log.d(tag, "onResume: ");
        // Send a screen view.
        tracker.setScreenName("myAppsScreen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The detector is started, and its configuration checked, only when it isn't already
        // running. An unconfigured detector opens its configuration screen.
        if(!ForegroundAppDetector.isRunning(view)) {
            ForegroundAppDetector.start(view);
            if (!ForegroundAppDetector.isConfigured(view))
                ForegroundAppDetector.openConfiguration(view);
        }

        // Redraws all rows on every resume.
        appAdapter.notifyDataSetChanged();
    }

    public void onNewIntent(Intent intent)
    {
        Log.d(tag, "onNewIntent: ");
    }

    public void onStop()
    {
        Log.d(tag, "onStop: ");
    }

    public void onPause()
    {
        Log.d(tag, "onPause: ");
    }

    /**
     * Only the settings item is handled, by opening a password dialog. True is returned for every
     * item, so each menu event counts as consumed.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Log.d(tag, "onOptionsItemSelected: ");
        switch (item.getItemId())
        {
            case R.id.menu_activity_main_settings:
                final Dialog dialog = new Dialog(view);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                dialog.setContentView(R.layout.activity_app_lock);

                Button validateButton = (Button) dialog.findViewById(R.id.activity_app_lock_validate_button);
                Button cancelButton = (Button) dialog.findViewById(R.id.activity_app_lock_cancel_button);
                final EditText passwordEditText = (EditText) dialog.findViewById(R.id.activity_app_lock_password_edittext);

                validateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A correct admin password opens settings and closes the dialog. A wrong
                        // one marks the field with an error and shows the same text as a toast,
                        // leaving the dialog open for another try.
                        if(PasswordChecker.isCorrectAdminPassword(view, passwordEditText.getText().toString()))
                        {
                            Intent intent = new Intent(view,SettingsActivityView.class);
                            view.startActivity(intent);
                            dialog.dismiss();
                        }
                        else
                        {
                            passwordEditText.setError(view.getResources().getString(R.string.lock_app_activity_wrong_password_toast_text));
                            Toast.makeText(view, R.string.lock_app_activity_wrong_password_toast_text, Toast.LENGTH_LONG).show();
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;
        }
        return true;
    }

    public void onDestroy()
    {
        Log.d(tag, "onDestroy: ");
        // Resetting stops the loader and releases its cursor; appsLoader exists only if onCreate
        // ran.
        appsLoader.reset();
    }

    /**
     * Stores the new filter, re-queries installed apps with it and swaps the adapter's list. apps
     * is replaced too, so lookups by position on long press follow the filtered list.
     */
    public void onFilterChange(String s) {
        Log.d(tag, "onFilterChange: " + s);
        filter = s;
        apps = AppLockHelper.getInstalledApps(view, filter);
        appAdapter.setApps(apps);
        appAdapter.notifyDataSetChanged();
    }
}
