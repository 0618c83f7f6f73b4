package com.galverel.kidlauncher.helper;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import com.galverel.kidlauncher.service.AppDetectionService;

/**
 * Starts and stops the detection service, and tells which app is in the foreground from the usage
 * stats that the user grants access to.
 */
public class ForegroundAppDetector {

    private static final String tag = ForegroundAppDetector.class.getSimpleName();

    public static void start(Context context) {
        Log.d(tag, "start: ");
        context.startService(new Intent(context, AppDetectionService.class));
    } //end method

    public static void stop(Context context) {
        Log.d(tag, "stop: ");
        context.stopService(new Intent(context, AppDetectionService.class));
    } //end method

    public static boolean isRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (AppDetectionService.class.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    } //end method

    /**
     * @return true once the user has given this app usage access
     */
    public static boolean isConfigured(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    } //end method

    public static void openConfiguration(Context context) {
        Log.d(tag, "openConfiguration: ");
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    } //end method

    /**
     * @return the package that last came to the foreground within a day, or an empty string when
     * none did, never null
     */
    public static String getForegroundPackage(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(now - TimeUtils.hoursToMillis(24), now);
        UsageEvents.Event event = new UsageEvents.Event();
        String packageName = "";
        while (events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    } //end method
}
