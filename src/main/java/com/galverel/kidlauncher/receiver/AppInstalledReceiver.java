/*
 * Handles package broadcasts so that newly installed apps get a lock schedule straight away. It
 * acts only when PreferencesHelper.isNewAppLockEnabled returns true, the action is
 * ACTION_PACKAGE_ADDED and the install is not a replacement of an existing package. It then looks
 * up the package and, for a non-system app or an updated system app, calls AppLockHelper to clear
 * the package's lock ranges before adding the ones from addWeekAppLock.
 */
package com.galverel.kidlauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galverel.kidlauncher.helper.PreferencesHelper;
import com.galverel.kidlauncher.model.applock.AppLockHelper;

public class AppInstalledReceiver extends BroadcastReceiver {
    private final String tag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(tag, "onReceive: ");
        if(!PreferencesHelper.isNewAppLockEnabled(context)) {
            Log.d(tag, "onReceive: new app not lock, do nothing");
            return;
        }

        if(!intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            Log.d(tag, "onReceive: not added, do nothing");
            return;
        }

        // EXTRA_REPLACING is true when an already installed package is being updated, so an update
        // keeps whatever lock ranges the package already has.
        if(intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            Log.d(tag, "onReceive: is a update, do nothing");
            return;
        }

        // The data URI has the form package:<name>, so its scheme-specific part is the package
        // name.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            // If the package is gone again by the time of this lookup, NameNotFoundException ends
            // handling without touching any locks.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, "onReceive: error package name", e);
            return;
        }

        // Lock updated system apps and any non-system app
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            AppLockHelper.clearAppLockRanges(context, packageName);
            AppLockHelper.addWeekAppLock(context,packageName);
        } else if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            AppLockHelper.clearAppLockRanges(context, packageName);
            AppLockHelper.addWeekAppLock(context,packageName);
        }
    }
}
