/*
 * Starts an installed app by package name, using the launch intent that the package manager
 * reports for it.
 */
package com.galverel.kidlauncher.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppLauncher {

    private static final String tag = AppLauncher.class.getSimpleName();

    public static void launchApp(Context context, String packageName) {

        Log.d(tag, "launchApp: " + packageName);

        // The package manager returns null when the package has no launchable activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }//end method
}
