/*
 * Shows installed apps in a staggered grid, where each row has one range seek bar per weekday, and
 * turns seek bar changes into lock ranges stored through the lock helper. onCreate loads the app
 * schedules, builds the adapter and registers the activity as its range listener, so seek bar
 * moves come back through the activity into onAppRangeSeekBarValuesChanged. Each change first
 * clears that app's lock for the day. Then, depending on the premium flag, it either adds locks
 * outside the selected window or asks a non-premium user to choose between allowing the whole day
 * and locking it. onFilterChange reloads the list for a search filter into the same adapter.
 */
package com.galverel.kidlauncher.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.application.MyApplication;
import com.galverel.kidlauncher.helper.PreferencesHelper;
import com.galverel.kidlauncher.helper.TimeUtils;
import com.galverel.kidlauncher.model.WeeklySchedule;
import com.galverel.kidlauncher.model.applock.AppLockHelper;
import com.galverel.kidlauncher.model.viewadapter.AppsLockSettingRecyclerViewAdapter;
import com.galverel.kidlauncher.view.activity.AppsLockSettingsActivityView;

import java.util.ArrayList;
import java.util.Calendar;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * This class follows MVP pattern
 * It serves as a glue between view and model
 */
public class AppsLockSettingsPresenter {

    private final String tag = this.getClass().getSimpleName();
    private AppsLockSettingsActivityView view;
    private AppsLockSettingRecyclerViewAdapter adapter;
    /**
     * Holds the schedules the adapter currently shows; the list is replaced as a whole on each
     * filter change.
     */
    private ArrayList<WeeklySchedule> apps;
    private Tracker tracker;
    private String filter;

    public AppsLockSettingsPresenter(AppsLockSettingsActivityView view) {
        Log.d(tag, "AppsLockSettingsActivityPresenter: ");
        this.view = view;
    }

    /**
     * Must run before onResume, onFilterChange or any seek bar callback, since it creates the
     * tracker and the adapter that those methods use.
     */
    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate: ");
        //Get the tracker
        tracker = ((MyApplication) view.getApplication()).getTracker();
        // The column count comes from an integer resource, so it can differ by screen
        // configuration; items flow vertically.
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(view.getResources().getInteger(R.integer.apps_lock_settings_recyclerview_span_count), StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to fill
        // gaps.
        sglm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Loaded here with a null filter; onFilterChange later reloads the list with the typed
        // filter.
        apps = AppLockHelper.getInstalledAppSettings(view, null);
        adapter = new AppsLockSettingRecyclerViewAdapter(view, apps);
        // The activity is the range listener, so seek bar events reach this presenter through the
        // activity rather than straight from the adapter.
        adapter.setOnRangeChangeListener(view);
        view.mRecyclerView.setLayoutManager(sglm);
        view.mRecyclerView.setAdapter(adapter);

    }

    public void onStart() {
        Log.d(tag, "onStart: ");
    }

    public void onResume() {
        Log.d(tag, "onResume: ");

        //Set screen name.
        tracker.setScreenName("appsSettingsScreen");
        //Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    public void onStop() {
        Log.d(tag, "onStop: ");
    }

    public void onPause() {
        Log.d(tag, "onPause: ");
    }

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

    /**
     * minValue and maxValue must be Integer instances, because the casts below throw
     * ClassCastException for any other Number; the minutesToMillis conversions treat them as
     * minutes. The day's stored lock is always cleared before anything else, so each move replaces
     * that day's ranges instead of adding to them. weeklySchedule and position identify the row to
     * update and refresh.
     */
    public void onAppRangeSeekBarValuesChanged(final WeeklySchedule weeklySchedule, View rowView, final int position, final RangeSeekBar seekBar, Number minValue, Number maxValue) {
        Log.d(tag, "onAppRangeSeekBarValuesChanged: ");
        int dayOfWeek;


        // Maps the seek bar id to a Calendar day constant. An id outside the seven weekday bars
        // returns before any stored range is touched.
        switch (seekBar.getId()) {
            case R.id.item_activity_apps_lock_settings_monday_seekbar:
                dayOfWeek = Calendar.MONDAY;
                break;
            case R.id.item_activity_apps_lock_settings_tuesday_seekbar:
                dayOfWeek = Calendar.TUESDAY;
                break;
            case R.id.item_activity_apps_lock_settings_wednesday_seekbar:
                dayOfWeek = Calendar.WEDNESDAY;
                break;
            case R.id.item_activity_apps_lock_settings_thursday_seekbar:
                dayOfWeek = Calendar.THURSDAY;
                break;
            case R.id.item_activity_apps_lock_settings_friday_seekbar:
                dayOfWeek = Calendar.FRIDAY;
                break;
            case R.id.item_activity_apps_lock_settings_saturday_seekbar:
                dayOfWeek = Calendar.SATURDAY;
                break;
            case R.id.item_activity_apps_lock_settings_sunday_seekbar:
                dayOfWeek = Calendar.SUNDAY;
                break;
            default:
                //this should never happen
                return;
        }

        //first, clear the time range
        AppLockHelper.clearAppLockRange(view, weeklySchedule.getPackageName(), dayOfWeek);


        //Check for IAP if user tries to LOCK this app for this TIME_RANGE
        if (!PreferencesHelper.isPremium(view)) {

            //We check for 2 things :
            // - if lower value is not 0 and lower value is not 24hours
            // - if higher value is not 0 and higher value is not 24hours
            if ((((Integer) maxValue).intValue() > 0 && ((Integer) maxValue).intValue() < TimeUtils.minutesToSeconds(24)) ||
                    ((((Integer) minValue).intValue() > 0 && ((Integer) minValue).intValue() < TimeUtils.minutesToSeconds(24)))) {

                //a partial time range needs premium, ask the user what to do instead
                AlertDialog dialog = new AlertDialog.Builder(view)
                        .setMessage(view.getString(R.string.apps_settings_range_not_premium_alertdialog_message))
                        .setCancelable(false)
                        .setPositiveButton(view.getString(R.string.apps_settings_range_not_premium_alertdialog_authorize), new DialogInterface.OnClickListener() {
                            // The authorize branch only resets the in-memory day to the span from
                            // 0 to minutesToSeconds(24). No lock is added, so the day keeps the
                            // cleared state set before the dialog opened.
                            public void onClick(DialogInterface dialog, int id) {

                                // The bar id is switched on again because each weekday has its own
                                // getter on the schedule; the captured dayOfWeek is not used in
                                // this branch.
                                switch (seekBar.getId()) {
                                    case R.id.item_activity_apps_lock_settings_monday_seekbar:
                                        weeklySchedule.getMonday().startMinute = 0;
                                        weeklySchedule.getMonday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    case R.id.item_activity_apps_lock_settings_tuesday_seekbar:
                                        weeklySchedule.getTuesday().startMinute = 0;
                                        weeklySchedule.getTuesday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    case R.id.item_activity_apps_lock_settings_wednesday_seekbar:
                                        weeklySchedule.getWednesday().startMinute = 0;
                                        weeklySchedule.getWednesday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    case R.id.item_activity_apps_lock_settings_thursday_seekbar:
                                        weeklySchedule.getThursday().startMinute = 0;
                                        weeklySchedule.getThursday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    case R.id.item_activity_apps_lock_settings_friday_seekbar:
                                        weeklySchedule.getFriday().startMinute = 0;
                                        weeklySchedule.getFriday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    case R.id.item_activity_apps_lock_settings_saturday_seekbar:
                                        weeklySchedule.getSaturday().startMinute = 0;
                                        weeklySchedule.getSaturday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    case R.id.item_activity_apps_lock_settings_sunday_seekbar:
                                        weeklySchedule.getSunday().startMinute = 0;
                                        weeklySchedule.getSunday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    default:
                                        //this should never happen
                                        return;
                                }

                                //then refresh the adapter
                                adapter.notifyItemChanged(position);
                            }
                        })
                        .setNegativeButton(view.getString(R.string.apps_settings_range_not_premium_alertdialog_lock), new DialogInterface.OnClickListener() {
                            // The lock branch sets the day's start and end to the same value and
                            // stores a full-day lock. This matches what the premium path does when
                            // both ends are equal.
                            public void onClick(DialogInterface dialog, int id) {

                                switch (seekBar.getId()) {
                                    case R.id.item_activity_apps_lock_settings_monday_seekbar:
                                        weeklySchedule.getMonday().startMinute = TimeUtils.minutesToSeconds(24);
                                        weeklySchedule.getMonday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    case R.id.item_activity_apps_lock_settings_tuesday_seekbar:
                                        weeklySchedule.getTuesday().startMinute = TimeUtils.minutesToSeconds(24);
                                        weeklySchedule.getTuesday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    case R.id.item_activity_apps_lock_settings_wednesday_seekbar:
                                        weeklySchedule.getWednesday().startMinute = TimeUtils.minutesToSeconds(24);
                                        weeklySchedule.getWednesday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    case R.id.item_activity_apps_lock_settings_thursday_seekbar:
                                        weeklySchedule.getThursday().startMinute = TimeUtils.minutesToSeconds(24);
                                        weeklySchedule.getThursday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    case R.id.item_activity_apps_lock_settings_friday_seekbar:
                                        weeklySchedule.getFriday().startMinute = TimeUtils.minutesToSeconds(24);
                                        weeklySchedule.getFriday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    case R.id.item_activity_apps_lock_settings_saturday_seekbar:
                                        weeklySchedule.getSaturday().startMinute = TimeUtils.minutesToSeconds(24);
                                        weeklySchedule.getSaturday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    case R.id.item_activity_apps_lock_settings_sunday_seekbar:
                                        weeklySchedule.getSunday().startMinute = TimeUtils.minutesToSeconds(24);
                                        weeklySchedule.getSunday().endMinute = TimeUtils.minutesToSeconds(24);
                                        break;
                                    default:
                                        //this should never happen
                                        return;
                                }
                                //the user chose to lock the whole day, we convert it to the FULL DAY LOCK
                                AppLockHelper.addFullDayAppLock(view, weeklySchedule.getPackageName(), dayOfWeek);

                                //then refresh the adapter
                                adapter.notifyItemChanged(position);

                            }
                        })
                        .create();

                // The dialog cannot be cancelled, so the user must pick one of the two buttons. It
                // appears only when a bound lies strictly between 0 and minutesToSeconds(24), and
                // by then the day's lock is already cleared.
                dialog.show();

            }

        } else {
            //user is premium, proceed with range update
            //then update the range
            if (((Integer) minValue).intValue() != ((Integer) maxValue).intValue()) {

                // Premium locks surround the selected window. Example: with min 480 and max 1200,
                // this adds a lock from 0 to minutesToMillis(480). If the seek bar maximum
                // resource is above 1200, the next block adds another lock from
                // minutesToMillis(1200) to that maximum, leaving 480 to 1200 free.
                if (((Integer) minValue).intValue() > 0) {

                    // The lock helper receives milliseconds, converted here from the seek bar's
                    // minute value.
                    AppLockHelper.addAppLockRange(view, weeklySchedule.getPackageName(), dayOfWeek, 0, TimeUtils.minutesToMillis((Integer) minValue));
                }
                // The upper bound is the seek bar maximum resource, in minutes like the value.
                // Without this check, a max at the top would add a trailing lock of zero length.
                if (((Integer) maxValue).intValue() < view.getResources().getInteger(R.integer.app_lock_seekbar_max_value)) {

                    // The end of this trailing lock comes from the same resource, converted to
                    // milliseconds like the start.
                    AppLockHelper.addAppLockRange(view, weeklySchedule.getPackageName(), dayOfWeek, TimeUtils.minutesToMillis((Integer) maxValue), TimeUtils.minutesToMillis(view.getResources().getInteger(R.integer.app_lock_seekbar_max_value)));
                }

            } else {
                //both ends are equal, we convert it to the FULL DAY LOCK
                AppLockHelper.addFullDayAppLock(view, weeklySchedule.getPackageName(), dayOfWeek);
            }
        }
        // Refreshes the row on every path that gets past the day lookup. This includes the
        // non-premium case where neither bound lies strictly inside the day: there no dialog
        // appears, and the day is left cleared with nothing added. On the dialog paths this
        // refresh runs before the user answers, and each button refreshes the row again.
        adapter.notifyItemChanged(position);
    }

    /**
     * Stores the filter text and reloads only the schedules that match it; the adapter object is
     * kept and only its items change.
     */
    public void onFilterChange(String filter) {
        Log.d(tag, "onFilterChange: " + filter);
        this.filter = filter;

        apps = AppLockHelper.getInstalledAppSettings(view, filter);

        // The list is swapped as a whole, so notifyDataSetChanged rebinds every row instead of
        // using per-item notifications.
        adapter.setItems(apps);
        adapter.notifyDataSetChanged();
    }


}
