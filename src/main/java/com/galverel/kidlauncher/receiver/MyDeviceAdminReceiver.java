package com.galverel.kidlauncher.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component that DeviceAdminUtils names; its policies are in xml/device_admin.
 */
public class MyDeviceAdminReceiver extends DeviceAdminReceiver {
}
