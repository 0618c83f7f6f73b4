/*
 * Foreground service that polls the foreground package every 200 ms on a worker thread and starts
 * AppLockActivityView over any package that shouldBlockApp rejects. Lock rows come from a
 * CursorLoader on AppLockContract.CONTENT_URI, and each completed load replaces the apps list. A
 * bound client gets the service through LocalBinder and calls unlockPackage after a password
 * check. shouldBlockApp and unlockPackage are synchronized because the client and the worker
 * thread both read and write passwordValidated and unlockedPackage. onCreate starts the loader and
 * the notification, onStartCommand starts the thread, and onDestroy stops both.
 */
package com.galverel.kidlauncher.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.database.DatabaseHelper.AppLockContract;
import com.galverel.kidlauncher.helper.ForegroundAppDetector;
import com.galverel.kidlauncher.helper.TimeUtils;
import com.galverel.kidlauncher.model.TimedAppItem;
import com.galverel.kidlauncher.model.applock.AppLockHelper;
import com.galverel.kidlauncher.view.activity.AppLockActivityView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class AppDetectionService extends Service {

    private final String tag = getClass().getSimpleName();
    private final int NOTIFICATION_ID = 4567;
    /**
     * Set by unlockPackage; it lasts only while this app's own package is in the foreground,
     * because the first check of any other package clears it.
     */
    private boolean passwordValidated = false;
    private CursorLoader cursorLoader;
    private DetectionThread detectionThread;
    private ArrayList<TimedAppItem> apps;
    // Packages in this list are always blocked
    private ArrayList<String> blacklist;
    private LocalBinder binder;
    /**
     * Prefix of the packages let through; cleared once a non-matching package is seen, or when
     * this app is in front without a fresh validation.
     */
    private String unlockedPackage;

    public AppDetectionService() {
        blacklist = new ArrayList<>(Arrays.asList("com.android.settings"));
    }

    @Override
    public void onCreate() {
        Log.d(tag, "onCreate: ");
        super.onCreate();
        binder = new LocalBinder();
        apps = new ArrayList<>();

        cursorLoader = new CursorLoader(this, AppLockContract.CONTENT_URI, null, null, null, null);
        cursorLoader.registerListener(1, new Loader.OnLoadCompleteListener<Cursor>() {
            @Override
            public void onLoadComplete(Loader<Cursor> loader, Cursor data) {
                onCursorLoaded(loader, data);
            }

            public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
                Log.d(tag, "onLoadComplete: \n" + DatabaseUtils.dumpCursorToString(cursor));
                // CursorLoader reloads while started when the content at the URI changes, so each
                // reload replaces the whole list here.
                apps = AppLockHelper.readAppLockRows(cursor);
            }

        });

        cursorLoader.startLoading();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentTitle(getResources().getString(R.string.kandroid_is_running_notification_title))
                .setTicker(getResources().getString(R.string.kandroid_is_running_notification_title));
        startForeground(NOTIFICATION_ID, builder.build());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(tag, "onBind: ");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(tag, "onStartCommand: ");

        // onStartCommand can run many times, and only one detection thread is kept alive; a new
        // one is started only after the previous one has ended.
        if (detectionThread == null || !detectionThread.isAlive()) {
            detectionThread = new DetectionThread();
            detectionThread.start();
        }

        // START_STICKY makes the system recreate a killed service and call onStartCommand again,
        // which starts a new detection thread.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "onDestroy: ");
        super.onDestroy();
        if (detectionThread != null && detectionThread.isAlive()) {
            // The loop only sees the flag at its next test, so one more poll and block can still
            // happen after destroy.
            detectionThread.running = false;
        }
        cursorLoader.reset();
        stopForeground(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(tag, "onConfigurationChanged: ");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        Log.d(tag, "onLowMemory: ");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d(tag, "onTrimMemory: ");
        super.onTrimMemory(level);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(tag, "onRebind: ");
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(tag, "onTaskRemoved: ");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(tag, "onUnbind: ");
        return super.onUnbind(intent);
    }

    /**
     * Both fields are set together so that the next check, made while this app is still in front,
     * keeps unlockedPackage.
     */
    public synchronized void unlockPackage(String packageName) {
        Log.d(tag, "onCorrectPasswordValidated: ");
        passwordValidated = true;
        this.unlockedPackage = packageName;
    }

    public void blockApp(String packageName) {
        Log.d(tag, "blockApp: " + packageName);

        Intent intent = new Intent(this, AppLockActivityView.class);
        // NEW_TASK is needed because the activity is started from a Service context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", packageName);
        startActivity(intent);
    }


    /**
     * Rules apply in order: this app passes; the unlocked package passes; blacklisted packages are
     * blocked; others are blocked only inside a range for today.
     */
    public synchronized boolean shouldBlockApp(String packageName) {
        Log.d(tag, "shouldBlockApp: ");
        // Example: after unlockPackage("com.example.game"), the lock screen (this app) passes with
        // the name kept; then com.example.game clears the flag and passes on the prefix; a later
        // com.other clears the name, so the game is checked again when it returns.
        if (packageName.equals(getPackageName())) {
            if (!passwordValidated) {
                unlockedPackage = null;
            }
            return false;
        }

        if (passwordValidated) {
            passwordValidated = false;
        }

        // startsWith matches by prefix, so unlocking "com.example" also lets "com.example.game"
        // through.
        if (unlockedPackage != null && packageName.startsWith(unlockedPackage)) {
            return false;
        }

        if (unlockedPackage != null) {
            unlockedPackage = null;
        }

        // Blacklisted packages are blocked on every day and at every time, before any lock range
        // is checked.
        if (blacklist.contains(packageName)) {
            return true;
        }

        Calendar calendar = Calendar.getInstance();
        // getDay() is compared with this Calendar value (SUNDAY = 1 through SATURDAY = 7) without
        // conversion.
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        int minutes = calendar.get(Calendar.MINUTE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        // Current time of day, in the same unit as the lock ranges
        int time = TimeUtils.hoursToMillis(hours) + TimeUtils.minutesToMillis(minutes);
        // Seconds are ignored and both ends are inclusive, so at 14:30:59 a range ending at 14:30
        // still blocks.
        for (TimedAppItem app : apps) {

            // Each row holds the day of week, the package name and the lock range, as
            // readAppLockRows read them from the app_lock table.
            if (app.getDay() != currentDay) continue;

            if (!app.getPackageName().equals(packageName)) continue;

            if (app.getStartLock() <= time && app.getEndLock() >= time) {

                // The first matching row wins; with no rows for today and this package, the app is
                // allowed.
                return true;

            }
        }
        return false;
    }


    /**
     * Gives clients in the same process a direct reference to the service, so they can call
     * unlockPackage.
     */
    public class LocalBinder extends Binder {
        public AppDetectionService getService() {
            return AppDetectionService.this;
        }
    }

    public class DetectionThread extends Thread {
        public volatile boolean running = true;

        @Override
        public void run() {
            super.run();
            // An interrupt only cuts the sleep short; the loop keeps going until running is false.
            while (running) {

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String packageName = ForegroundAppDetector.getForegroundPackage(AppDetectionService.this);
                // While a blocked package stays in front, the lock activity is started again on
                // every poll, about every 200 ms.
                if (shouldBlockApp(packageName)) {
                    blockApp(packageName);
                }
                Log.d(tag, "run: foreground packagename = " + packageName);
            }
        }
    }


}
