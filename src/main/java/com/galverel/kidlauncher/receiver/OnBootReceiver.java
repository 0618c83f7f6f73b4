/*
 * On any broadcast it receives, it logs the action and, only when
 * PreferencesHelper.isSafeModeEnabled returns true, calls DeviceAdminUtils to reset the password
 * quality and then disable the lock screen. ShutDownReceiver checks the same preference and sets
 * the admin password.
 */
package com.galverel.kidlauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galverel.kidlauncher.helper.DeviceAdminUtils;
import com.galverel.kidlauncher.helper.PreferencesHelper;

public class OnBootReceiver extends BroadcastReceiver {

	private final String tag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(tag, getClass().getSimpleName() + ".onReceive( " + intent.getAction() + " )");

        if (PreferencesHelper.isSafeModeEnabled(context)) {
            DeviceAdminUtils.resetPasswordQuality(context);
            DeviceAdminUtils.disableLockScreen(context);
        }
    }

}
