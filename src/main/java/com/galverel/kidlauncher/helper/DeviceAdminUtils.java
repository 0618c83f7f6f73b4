/*
 * Wraps keyguard and device-admin calls made on behalf of this app's admin component.
 * isAdminActive checks the component built from MyDeviceAdminReceiver, and both password methods
 * act only when it reports true, otherwise logging an error. Each password method first sets the
 * required password quality to unspecified and then calls resetPassword, so the new password is
 * not held to a stricter quality policy from this admin.
 */
package com.galverel.kidlauncher.helper;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.galverel.kidlauncher.receiver.MyDeviceAdminReceiver;

public class DeviceAdminUtils {

    private static final String tag = DeviceAdminUtils.class.getSimpleName();


    public  static void disableLockScreen(Context context) {
        Log.d(tag, "closeAndroidLockScreen: ");

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard lock is local and not kept, so nothing here can later call reenableKeyguard
        // on it.
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("TAG");
        keyguardLock.disableKeyguard();

    } //end method


    public static void resetPasswordQuality(Context context) {
        Log.d(tag, "resetPasswordQuality: ");
        if (isAdminActive(context)) {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName component = new ComponentName(context, MyDeviceAdminReceiver.class);
            devicePolicyManager.setPasswordQuality(component, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
            devicePolicyManager.resetPassword("", 0);//reset the password to delete android lock screen configured by user
             Log.d(tag,"close android lock screen if opened");

        } else {
            Log.e(tag, "admin not active");
        }
    }//end method


    public static void setAdminPassword(Context context, String password) {


        Log.d(tag,"setDeviceAdminPassword: ");

        if (isAdminActive(context)) { //check if administrator is active or not
            Log.d(tag,"setup new admin password");

            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName component = new ComponentName(context, MyDeviceAdminReceiver.class);
            devicePolicyManager.setPasswordQuality(component, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);

            // resetPassword returns false when the password does not meet the current policy; only
            // the log records the outcome, and the caller is not told.
            if (devicePolicyManager.resetPassword(password, 0))

                Log.d(tag,"onReceive: new admin password ok");
            else
                Log.d(tag,"onReceive: new admin password failed");
        }//end if

        else
            Log.e(tag, "admin not active");

    } //end method


    //check if admin is active or not
    public static boolean isAdminActive(Context context) {
        Log.d(tag, "isAdminActive: ");
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName component = new ComponentName(context, MyDeviceAdminReceiver.class);
        // True only when the user has activated this app's receiver as a device admin.
        return devicePolicyManager.isAdminActive(component);
    } //end method


} //end class
