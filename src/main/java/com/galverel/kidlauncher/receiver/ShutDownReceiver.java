/*
 * On any broadcast it receives, when PreferencesHelper.isSafeModeEnabled returns true, it reads
 * the stored admin password and passes it to DeviceAdminUtils.setAdminPassword. OnBootReceiver
 * checks the same preference and disables the lock screen.
 */
package com.galverel.kidlauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galverel.kidlauncher.helper.DeviceAdminUtils;
import com.galverel.kidlauncher.helper.PreferencesHelper;

public class ShutDownReceiver extends BroadcastReceiver {

    private final String tag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(tag, getClass().getSimpleName() + ".onReceive( action: " + intent.getAction() + " )");

        if (PreferencesHelper.isSafeModeEnabled(context)) {
            String adminPassword = PreferencesHelper.getAdminPassword(context);
            DeviceAdminUtils.setAdminPassword(context, adminPassword);
        }
    }

}
