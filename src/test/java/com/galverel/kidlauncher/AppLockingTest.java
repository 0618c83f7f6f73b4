package com.galverel.kidlauncher;

import static com.galverel.kidlauncher.TestHost.TODAY;
import static com.galverel.kidlauncher.TestHost.app;
import static com.galverel.kidlauncher.TestHost.idleUntil;
import static com.galverel.kidlauncher.TestHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galverel.kidlauncher.helper.PreferencesHelper;
import com.galverel.kidlauncher.model.TimedAppItem;
import com.galverel.kidlauncher.model.applock.AppLockHelper;
import com.galverel.kidlauncher.receiver.MyDeviceAdminReceiver;
import com.galverel.kidlauncher.service.AppDetectionService;
import com.galverel.kidlauncher.start.Start;
import com.galverel.kidlauncher.view.activity.AppLockActivityView;
import com.galverel.kidlauncher.view.activity.MainActivityView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockingTest {

    private AppDetectionService service;

    @Before
    public void lockChessToday() {
        Start.install("com.example.chess");
        AppLockHelper.addFullDayAppLock(app(), "com.example.chess", TODAY);
        service = Robolectric.buildService(AppDetectionService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), AppDetectionService.class), service.onBind(null));
    }

    private static void comesToForeground(String packageName, long millisAgo) {
        shadowOf(app().getSystemService(UsageStatsManager.class))
                .addEvent(packageName, System.currentTimeMillis() - millisAgo, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    private static boolean lockScreenOpenedFor(String packageName) {
        Intent intent = nextStarted(AppLockActivityView.class.getName());
        return intent != null && packageName.equals(intent.getStringExtra("packageName"));
    }

    /**
     * The lock screen over chess, bound to the detection service.
     */
    private AppLockActivityView lockScreen() {
        AppLockActivityView screen = lockScreenBinding();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * The lock screen over chess, shown before its bind to the detection service has connected.
     */
    private static AppLockActivityView lockScreenBinding() {
        Intent intent = new Intent(app(), AppLockActivityView.class).putExtra("packageName", "com.example.chess");
        return Robolectric.buildActivity(AppLockActivityView.class, intent).create().start().resume().get();
    }

    /**
     * Robolectric registers the manifest's receivers without their data scheme, so it doesn't
     * deliver a package: broadcast. This hands it to them as the system does.
     */
    private static void packageAdded(Intent intent) {
        for (BroadcastReceiver receiver : shadowOf(app()).getReceiversForIntent(intent)) {
            receiver.onReceive(app(), intent);
        }
    }

    private static void setBoolean(int key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(app().getString(key), value).commit();
    }

    @Test
    public void serviceStartedFromHomeLocksLockedAppsAndSettings() throws Exception {
        Robolectric.buildActivity(MainActivityView.class).setup();
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(AppDetectionService.class.getName(), intent.getComponent().getClassName());
        ServiceController<AppDetectionService> started = Robolectric.buildService(AppDetectionService.class, intent).create().startCommand(0, 1);
        try {
            comesToForeground("com.example.chess", 2000);
            idleUntil(() -> lockScreenOpenedFor("com.example.chess"));
            comesToForeground("com.android.settings", 1000);
            idleUntil(() -> lockScreenOpenedFor("com.android.settings"));
        } finally {
            started.destroy();
        }
    }

    @Test
    public void wrongPasswordKeepsTheLockScreen() {
        AppLockActivityView screen = lockScreen();
        screen.passwordEditText.setText("1234");
        screen.findViewById(R.id.activity_app_lock_validate_button).performClick();
        String wrong = app().getString(R.string.lock_app_activity_wrong_password_toast_text);
        assertEquals(wrong, screen.passwordTextInputLayout.getError().toString());
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void rightPasswordUnlocksTheAppThroughTheBoundService() throws Exception {
        idleUntil(() -> service.shouldBlockApp("com.example.chess"));
        AppLockActivityView screen = lockScreen();
        screen.passwordEditText.setText("0000");
        screen.findViewById(R.id.activity_app_lock_validate_button).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(service.shouldBlockApp("com.example.chess"));

        assertFalse(service.shouldBlockApp("com.example.paint"));
        assertTrue(service.shouldBlockApp("com.example.chess"));
        AppLockActivityView early = lockScreenBinding();
        early.passwordEditText.setText("0000");
        early.findViewById(R.id.activity_app_lock_validate_button).performClick();
        assertFalse(early.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(early.isFinishing());
        assertFalse(service.shouldBlockApp("com.example.chess"));
    }

    @Test
    public void cancelAndBackGoHome() {
        AppLockActivityView screen = lockScreen();
        screen.findViewById(R.id.activity_app_lock_cancel_button).performClick();
        assertTrue(screen.isFinishing());
        assertNotNull(nextStarted(MainActivityView.class.getName()));

        AppLockActivityView other = lockScreen();
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertNotNull(nextStarted(MainActivityView.class.getName()));
    }

    @Test
    public void newAppLockLocksANewInstallAllWeekButNotAnUpdate() {
        setBoolean(R.string.security_preferencescreen_new_app_lock_key, true);
        Start.install("org.example.music");
        Start.install("com.example.paint");
        packageAdded(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.music")));
        packageAdded(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.paint"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        List<String> locks = new ArrayList<>();
        for (TimedAppItem row : AppLockHelper.getLockedAppRows(app())) {
            if (!row.getPackageName().equals("com.example.chess")) {
                locks.add(row.getPackageName() + " " + row.getDay() + " " + row.getStartLock() + ".." + row.getEndLock());
            }
        }
        List<String> week = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            week.add("org.example.music " + day + " 0..86400000");
        }
        assertEquals(week, locks);
    }

    @Test
    public void safeModeClearsTheDevicePasswordAtBootAndSetsTheAdminOneAtShutdown() {
        setBoolean(R.string.safemode_preference_key, true);
        DevicePolicyManager policies = app().getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(app(), MyDeviceAdminReceiver.class);
        shadowOf(policies).setActiveAdmin(admin);
        policies.setPasswordQuality(admin, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED, policies.getPasswordQuality(admin));
        assertEquals("", shadowOf(policies).getLastSetPassword());

        PreferencesHelper.saveAdminPassword(app(), "4321");
        app().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4321", shadowOf(policies).getLastSetPassword());
    }
}
