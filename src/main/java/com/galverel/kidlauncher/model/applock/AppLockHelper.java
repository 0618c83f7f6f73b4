/*
 * Static helpers that list installed apps and store, read and check per-app lock time ranges held
 * behind a content provider URI. Each lock is a row with a package name, a Calendar day of week
 * and start and end offsets from midnight. The add methods insert rows and the clear methods
 * delete them, and nothing merges repeated or overlapping rows. getLockedAppRows reads every row
 * into TimedAppItem objects. isAppAuthorizedAt checks that list against the current day and time,
 * while getAppSettings and getInstalledAppSettings fold it into a WeeklySchedule of start and end
 * minutes per day.
 */
package com.galverel.kidlauncher.model.applock;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import com.galverel.kidlauncher.database.DatabaseHelper;
import com.galverel.kidlauncher.helper.TimeUtils;
import com.galverel.kidlauncher.model.AppItem;
import com.galverel.kidlauncher.model.TimedAppItem;
import com.galverel.kidlauncher.model.WeeklySchedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppLockHelper {
    private static final String TAG = AppLockHelper.class.getSimpleName();

    // region Apps Gathering
    public static ArrayList<AppItem> getInstalledApps(Context context, String filter) {
        // Builds one AppItem for each installed package that passes the checks below, then sorts
        // them by label. If nothing matches, the result is an empty list, not null.
        Log.d(TAG, "getAllInstalledApps: ");
        ArrayList<AppItem> apps = new ArrayList<>();

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_META_DATA);
        for (PackageInfo p : packs) {
            // The package running this code is skipped, so it never lists itself.
            if (p.applicationInfo.packageName.equals(context.getPackageName())) continue;
            // A null or empty filter keeps every package. Otherwise the label must contain the
            // filter as a substring, ignoring case, so "cam" keeps a label such as "Camera".
            if (filter != null && !filter.isEmpty() && !p.applicationInfo.loadLabel(pm).toString().toLowerCase().contains(filter.toLowerCase())) continue;

            // A system app that has been updated is kept even though it also carries FLAG_SYSTEM.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                AppItem item = new AppItem();
                // A label may be styled text, so it is taken as plain text.
                item.setLabel(p.applicationInfo.loadLabel(pm).toString());
                item.setPackageName(p.applicationInfo.packageName);
                item.setVersionCode(p.versionCode);
                item.setVersionName(p.versionName);
                apps.add(item);
            } else if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Only non-system apps reach this branch. A system app that was never updated
                // matches neither branch and is dropped.
                AppItem item = new AppItem();
                item.setLabel(p.applicationInfo.loadLabel(pm).toString());
                item.setPackageName(p.applicationInfo.packageName);
                item.setVersionCode(p.versionCode);
                item.setVersionName(p.versionName);
                apps.add(item);
            }
        }
        // sort the list
        Collections.sort(apps, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem appItem1, AppItem appItem2) {
                // Labels are compared ignoring case, so "apple" and "Banana" sort as they would if
                // both were lowercase.
                return appItem1.getLabel().compareToIgnoreCase(appItem2.getLabel());
            }
        });
        return apps;
    }
    // endregion

    // region Applocking registering
    public static int clearAppLockRange(Context context, String a_PackageName, int a_Day) {
        Log.d(TAG, "clearAppLockRange: ");
        // Deletes the package's rows for one Calendar day and returns the count the provider
        // reports. The day is bound as a string, and rows for other days stay in place.
        return context.getContentResolver().delete(DatabaseHelper.AppLockContract.CONTENT_URI, "package_name LIKE ? AND day LIKE ?", new String[] { a_PackageName, String.valueOf(a_Day) });
    }

    public static int clearAppLockRanges(Context context, String a_PackageName) {
        Log.d(TAG, "clearAppLockRange: ");
        // Same as clearAppLockRange but without the day condition, so the package loses its rows
        // for every day.
        return context.getContentResolver().delete(DatabaseHelper.AppLockContract.CONTENT_URI, "package_name LIKE ?", new String[] { a_PackageName });
    }

    public static void addAppLockRange(Context context, String a_PackageName, int a_Day, Number a_StartLock, Number a_EndLock) {
        // The offsets are in the units that TimeUtils' *ToMillis methods produce, which are the
        // same units isAppAuthorizedAt compares against.
        Log.d(TAG, "addAppLockRange: ");
        // Put ranges in db
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", a_PackageName);
        contentValues.put("day", a_Day);
        // Number lets callers pass any numeric type, but only its int value is stored.
        contentValues.put("start_lock", a_StartLock.intValue());
        contentValues.put("end_lock", a_EndLock.intValue());
        // Each call inserts a new row without looking at existing ones, so calling it twice for
        // the same day gives two rows.
        context.getContentResolver().insert(DatabaseHelper.AppLockContract.CONTENT_URI, contentValues);
    }

    public static void addFullDayAppLock(Context context, String a_PackageName, int a_Day) {
        // Locks the whole day as one range from 0 to hoursToMillis(24). getAppSettings reads a
        // start of 0 as a morning lock, so this row shows as that day's startMinute set to 24
        // hours in minutes.
        Log.d(TAG, "addAppLockRange: ");
        // Put ranges in db
        addAppLockRange(context, a_PackageName, a_Day, 0, TimeUtils.hoursToMillis(24));
    }

    public static void addWeekAppLock(Context context, String a_PackageName) {
        // Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, so the loop adds seven full-day rows.
        // Earlier rows for the package are kept, so calling this twice leaves two rows per day.
        Log.d(TAG, "addAppLockRange: ");
        // Put ranges in db
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            addFullDayAppLock(context, a_PackageName, i);
        }
    }
    // endregion

    // region Applocking reading
    public static Cursor getAppLockCursor(Context context) {
        Log.d(TAG, "getAppLockDatabaseCursor: ");
        // Queries every column of every row with no selection or sort order. The caller owns the
        // returned cursor and must close it.
        return context.getContentResolver().query(DatabaseHelper.AppLockContract.CONTENT_URI, null, null, null, null);
    }

    public static ArrayList<TimedAppItem> getLockedAppRows(Context context) {
        Log.d(TAG, "getLockedAppLockTableRowArrayList: ");
        // The cursor from getAppLockCursor is closed once its rows are read.
        Cursor cursor = getAppLockCursor(context);
        ArrayList<TimedAppItem> rows = readAppLockRows(cursor);
        cursor.close();
        return rows;
    }

    public static ArrayList<TimedAppItem> readAppLockRows(Cursor cursor) {
        // Reads from the first row to the last and leaves the cursor open for the caller to close.
        // An empty cursor fails moveToFirst and gives an empty list.
        Log.d(TAG, "getLockedAppLockTableRowArrayList: ");
        ArrayList<TimedAppItem> rows = new ArrayList<>();
        // Loops through all lock rows
        if (cursor.moveToFirst()) {
            do {
                TimedAppItem row = new TimedAppItem();
                // These column names have to match the keys written by addAppLockRange, plus the
                // provider's _id.
                row.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
                row.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                row.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                row.setStartLock(cursor.getInt(cursor.getColumnIndex("start_lock")));
                row.setEndLock(cursor.getInt(cursor.getColumnIndex("end_lock")));
                rows.add(row);
            } while (cursor.moveToNext());
        }
        return rows;
    }

    public static boolean isAppAuthorizedAt(String a_PackageName, ArrayList<TimedAppItem> a_Rows, final int a_Time) {
        // Checks the moment a_Time before now, with a_Time in the same units as the stored ranges.
        // It returns false when a row for that package and day covers that moment.
        Log.d(TAG, "wasAppAuthorized: ");
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The time of day is built from hour, minute and second only, so milliseconds inside the
        // current second are ignored.
        int time = TimeUtils.hoursToMillis(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) + TimeUtils.minutesToMillis(Calendar.getInstance().get(Calendar.MINUTE)) + TimeUtils.secondsToMillis(Calendar.getInstance().get(Calendar.SECOND)) - a_Time;
        // Example: on a Monday at 00:10 with a_Time of 20 minutes, time becomes minus 10 minutes.
        // The day then moves to Sunday and time becomes 24 hours minus 10 minutes, which is 23:50.
        if (time < 0) {
            // Went back past midnight: use the previous day
            day -= 1;
            // Moving back from Sunday (1) gives 0, which wraps to Saturday (7).
            if (day < Calendar.SUNDAY) {
                day = Calendar.SATURDAY;
            }
            time += TimeUtils.hoursToMillis(24);
        }

        for (TimedAppItem row : a_Rows) {
            if (row.getDay() != day) continue;
            if (!row.getPackageName().equals(a_PackageName)) continue;
            // Both bounds count as locked, so a moment exactly equal to end_lock is still blocked.
            // One covering row is enough.
            if (row.getStartLock() <= time && row.getEndLock() >= time) return false;
        }
        // Reached when no row for this package and day covers the moment, which includes an empty
        // row list.
        return true;
    }

    public static boolean isAppAuthorized(String a_PackageName, ArrayList<TimedAppItem> a_Rows) {
        Log.d(TAG, "isAppAuthorized: ");
        // An offset of 0 checks the current moment.
        return isAppAuthorizedAt(a_PackageName, a_Rows, 0);
    }
    // endregion

    public static WeeklySchedule getAppSettings(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that happens before any lock rows are read.
        Log.d(TAG, "getAppsForSettings: ");

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        // All rows for all packages are loaded and then filtered by package name in the loop
        // below.
        ArrayList<TimedAppItem> appLockRows = getLockedAppRows(context);

        // A day with no matching rows keeps whatever values WeeklySchedule starts with.
        WeeklySchedule weeklySchedule = new WeeklySchedule();
        weeklySchedule.setLabel(packageInfo.applicationInfo.loadLabel(pm).toString());
        weeklySchedule.setPackageName(packageInfo.applicationInfo.packageName);
        weeklySchedule.setVersionCode(packageInfo.versionCode);
        weeklySchedule.setVersionName(packageInfo.versionName);

        for (TimedAppItem row : appLockRows) {
            if (!row.getPackageName().equals(weeklySchedule.getPackageName())) continue;
            // A row whose start_lock is 0 is a lock from midnight, which ends where the day's
            // window starts: it fills startMinute. Any other row is the later lock, which starts
            // where the window ends: it fills endMinute. When a day has several rows of the
            // same kind, the last one in cursor order wins.
            if (row.getStartLock() == 0) {
                // Example: Monday rows 0..8h and 20h..24h give startMinute from the 8h end and
                // endMinute from the 20h start. A day value outside SUNDAY..SATURDAY matches no
                // case and is ignored.
                int time = TimeUtils.millisToMinutes(row.getEndLock());
                switch (row.getDay()) {
                    case Calendar.SUNDAY:
                        weeklySchedule.getSunday().startMinute = time;
                        break;
                    case Calendar.MONDAY:
                        weeklySchedule.getMonday().startMinute = time;
                        break;
                    case Calendar.TUESDAY:
                        weeklySchedule.getTuesday().startMinute = time;
                        break;
                    case Calendar.WEDNESDAY:
                        weeklySchedule.getWednesday().startMinute = time;
                        break;
                    case Calendar.THURSDAY:
                        weeklySchedule.getThursday().startMinute = time;
                        break;
                    case Calendar.FRIDAY:
                        weeklySchedule.getFriday().startMinute = time;
                        break;
                    case Calendar.SATURDAY:
                        weeklySchedule.getSaturday().startMinute = time;
                        break;
                }
            } else {
                // The start of the later lock becomes the time the allowed window ends.
                int time = TimeUtils.millisToMinutes(row.getStartLock());
                switch (row.getDay()) {
                    case Calendar.SUNDAY:
                        weeklySchedule.getSunday().endMinute = time;
                        break;
                    case Calendar.MONDAY:
                        weeklySchedule.getMonday().endMinute = time;
                        break;
                    case Calendar.TUESDAY:
                        weeklySchedule.getTuesday().endMinute = time;
                        break;
                    case Calendar.WEDNESDAY:
                        weeklySchedule.getWednesday().endMinute = time;
                        break;
                    case Calendar.THURSDAY:
                        weeklySchedule.getThursday().endMinute = time;
                        break;
                    case Calendar.FRIDAY:
                        weeklySchedule.getFriday().endMinute = time;
                        break;
                    case Calendar.SATURDAY:
                        weeklySchedule.getSaturday().endMinute = time;
                        break;
                }
            }
        }
        return weeklySchedule;
    }

    public static ArrayList<WeeklySchedule> getInstalledAppSettings(Context context, String filter) {
        // Uses the same package checks as getInstalledApps, but each kept entry is a
        // WeeklySchedule filled from the lock rows.
        Log.d(TAG, "getAllInstalledApps: ");
        ArrayList<WeeklySchedule> apps = new ArrayList<>();

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_META_DATA);
        // Lock rows are read once, before the loop, and reused for every package.
        ArrayList<TimedAppItem> appLockRows = getLockedAppRows(context);

        for (PackageInfo p : packs) {
            if (p.applicationInfo.packageName.equals(context.getPackageName())) continue;
            if (filter != null && !filter.isEmpty() && !p.applicationInfo.loadLabel(pm).toString().toLowerCase().contains(filter.toLowerCase())) continue;
            // null marks a package that neither branch accepts, and the check after the branches
            // skips it.
            WeeklySchedule weeklySchedule = null;

            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                weeklySchedule = new WeeklySchedule();
                weeklySchedule.setLabel(p.applicationInfo.loadLabel(pm).toString());
                weeklySchedule.setPackageName(p.applicationInfo.packageName);
                weeklySchedule.setVersionCode(p.versionCode);
                weeklySchedule.setVersionName(p.versionName);
            } else if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                weeklySchedule = new WeeklySchedule();
                weeklySchedule.setLabel(p.applicationInfo.loadLabel(pm).toString());
                weeklySchedule.setPackageName(p.applicationInfo.packageName);
                weeklySchedule.setVersionCode(p.versionCode);
                weeklySchedule.setVersionName(p.versionName);
            }

            if (weeklySchedule == null) continue;

            for (TimedAppItem row : appLockRows) {
                if (!row.getPackageName().equals(weeklySchedule.getPackageName())) continue;
                // This uses the same reading as getAppSettings: a start_lock of 0 sets the day's
                // startMinute, and any other value sets endMinute.
                if (row.getStartLock() == 0) {
                    int time = TimeUtils.millisToMinutes(row.getEndLock());
                    switch (row.getDay()) {
                        case Calendar.SUNDAY:
                            weeklySchedule.getSunday().startMinute = time;
                            break;
                        case Calendar.MONDAY:
                            weeklySchedule.getMonday().startMinute = time;
                            break;
                        case Calendar.TUESDAY:
                            weeklySchedule.getTuesday().startMinute = time;
                            break;
                        case Calendar.WEDNESDAY:
                            weeklySchedule.getWednesday().startMinute = time;
                            break;
                        case Calendar.THURSDAY:
                            weeklySchedule.getThursday().startMinute = time;
                            break;
                        case Calendar.FRIDAY:
                            weeklySchedule.getFriday().startMinute = time;
                            break;
                        case Calendar.SATURDAY:
                            weeklySchedule.getSaturday().startMinute = time;
                            break;
                    }
                } else {
                    int time = TimeUtils.millisToMinutes(row.getStartLock());
                    switch (row.getDay()) {
                        case Calendar.SUNDAY:
                            weeklySchedule.getSunday().endMinute = time;
                            break;
                        case Calendar.MONDAY:
                            weeklySchedule.getMonday().endMinute = time;
                            break;
                        case Calendar.TUESDAY:
                            weeklySchedule.getTuesday().endMinute = time;
                            break;
                        case Calendar.WEDNESDAY:
                            weeklySchedule.getWednesday().endMinute = time;
                            break;
                        case Calendar.THURSDAY:
                            weeklySchedule.getThursday().endMinute = time;
                            break;
                        case Calendar.FRIDAY:
                            weeklySchedule.getFriday().endMinute = time;
                            break;
                        case Calendar.SATURDAY:
                            weeklySchedule.getSaturday().endMinute = time;
                            break;
                    }
                }
            }
            apps.add(weeklySchedule);
        }
        // sort the list
        Collections.sort(apps, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem appItem1, AppItem appItem2) {
                // Collections.sort accepts a comparator of a supertype, so this Comparator of
                // AppItem sorts the WeeklySchedule list by label, ignoring case.
                return appItem1.getLabel().compareToIgnoreCase(appItem2.getLabel());
            }
        });
        // Entries come back sorted by label, and each one holds only the minutes found in its own
        // package's rows.
        return apps;
    }
}
