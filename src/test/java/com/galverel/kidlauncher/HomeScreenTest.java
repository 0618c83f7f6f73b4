package com.galverel.kidlauncher;

import static com.galverel.kidlauncher.TestHost.app;
import static com.galverel.kidlauncher.TestHost.idleUntil;
import static com.galverel.kidlauncher.TestHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galverel.kidlauncher.application.MyApplication;
import com.galverel.kidlauncher.database.DatabaseHelper.AppLockContract;
import com.galverel.kidlauncher.helper.TimeUtils;
import com.galverel.kidlauncher.model.applock.AppLockHelper;
import com.galverel.kidlauncher.start.Start;
import com.galverel.kidlauncher.view.activity.AndroidMpermissionActivityView;
import com.galverel.kidlauncher.view.activity.MainActivityView;
import com.galverel.kidlauncher.view.activity.SettingsActivityView;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private ActivityController<MainActivityView> homeController;
    private MainActivityView home;

    @Before
    public void installApps() {
        Start.install("com.example.paint");
        Start.install("com.example.chess");
        Start.install("org.example.music");
        PackageInfo system = new PackageInfo();
        system.packageName = "com.android.phone";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app().getPackageManager()).installPackage(system);
    }

    private void startHome() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        homeController = Robolectric.buildActivity(MainActivityView.class, launch).setup();
        home = homeController.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        return home.appRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String label(int position) {
        return ((TextView) row(position).findViewById(R.id.item_activity_main_recyclerview_app_name_textview)).getText().toString();
    }

    private int stateColor(int position) {
        return ((ColorDrawable) row(position).findViewById(R.id.item_activity_main_recyclerview_app_state_imageview).getBackground()).getColor();
    }

    /**
     * Cursors on the lock table that are still open: each one watches the table.
     */
    private static int openLockCursors() {
        return shadowOf(app().getContentResolver()).getContentObservers(AppLockContract.CONTENT_URI).size();
    }

    @Test
    public void appStartsOnItsLauncherActivity() {
        assertTrue(app() instanceof MyApplication);
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        assertEquals(MainActivityView.class.getName(),
                app().getPackageManager().resolveActivity(homeIntent, 0).activityInfo.name);
        startHome();
        assertTrue(home.appRecyclerView.isShown());
    }

    @Test
    public void homeScreenOpensThePermissionScreen() {
        startHome();
        Intent intent = nextStarted(AndroidMpermissionActivityView.class.getName());
        AndroidMpermissionActivityView screen = Robolectric.buildActivity(AndroidMpermissionActivityView.class, intent).setup().get();
        assertEquals(4, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
        screen.onRequestPermissionsResult(5, new String[0], new int[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gridListsUserAppsByLabelColouredByTheirLock() throws Exception {
        AppLockHelper.addFullDayAppLock(app(), "com.example.paint", TestHost.TODAY);
        PackageInfo music = app().getPackageManager().getPackageInfo("org.example.music", 0);
        music.applicationInfo.nonLocalizedLabel = Html.fromHtml("<b>Music</b>");
        shadowOf(app().getPackageManager()).installPackage(music);
        startHome();
        int locked = app().getResources().getColor(R.color.color_not_authorized_app);
        idleUntil(() -> stateColor(2) == locked);
        assertEquals(3, home.appRecyclerView.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Chess", "Music", "Paint"), Arrays.asList(label(0), label(1), label(2)));
        assertEquals(app().getResources().getColor(R.color.color_authorized_app), stateColor(0));
        homeController.pause().stop().destroy();
        assertEquals(0, openLockCursors());
    }

    @Test
    public void filterNarrowsTheGrid() {
        startHome();
        ((EditText) home.findViewById(R.id.activity_main_filter_edittext)).setText("PAI");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.appRecyclerView.getAdapter().getItemCount());
        assertEquals("Paint", label(0));
    }

    @Test
    public void tapStartsTheApp() {
        startHome();
        row(0).performClick();
        assertNotNull(nextStarted("com.example.chess.MainActivity"));

        View chess = row(0);
        ((EditText) home.findViewById(R.id.activity_main_filter_edittext)).setText("PAI");
        chess.performClick();
        chess.performLongClick();
        assertNull(nextStarted("com.example.chess.MainActivity"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void longPressShowsTheAppsWeekReadOnly() throws Exception {
        AppLockHelper.addAppLockRange(app(), "com.example.chess", Calendar.MONDAY, 0, TimeUtils.minutesToMillis(480));
        AppLockHelper.addAppLockRange(app(), "com.example.chess", Calendar.MONDAY, TimeUtils.minutesToMillis(1020), TimeUtils.minutesToMillis(1440));
        startHome();
        int openCursors = openLockCursors();
        row(0).performLongClick();
        assertEquals(openCursors, openLockCursors());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RangeSeekBar monday = (RangeSeekBar) dialog.findViewById(R.id.item_activity_apps_lock_settings_monday_seekbar);
        RangeSeekBar sunday = (RangeSeekBar) dialog.findViewById(R.id.item_activity_apps_lock_settings_sunday_seekbar);
        assertFalse(monday.isEnabled() || sunday.isEnabled());
        assertEquals(Arrays.asList(480, 1020), Arrays.asList(monday.getSelectedMinValue(), monday.getSelectedMaxValue()));
        assertEquals(Arrays.asList(0, 1440), Arrays.asList(sunday.getSelectedMinValue(), sunday.getSelectedMaxValue()));
        assertEquals("Chess", ((TextView) dialog.findViewById(R.id.item_activity_apps_lock_settings_name_textview)).getText().toString());
        ImageView icon = (ImageView) dialog.findViewById(R.id.item_activity_apps_lock_settings_icon_imageview);
        idleUntil(() -> icon.getDrawable() != null);
    }

    @Test
    public void settingsMenuAsksForTheAdminPassword() {
        startHome();
        shadowOf(home).clickMenuItem(R.id.menu_activity_main_settings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = (EditText) dialog.findViewById(R.id.activity_app_lock_password_edittext);
        password.setText("1234");
        dialog.findViewById(R.id.activity_app_lock_validate_button).performClick();
        String wrong = app().getString(R.string.lock_app_activity_wrong_password_toast_text);
        assertEquals(wrong, password.getError().toString());
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(SettingsActivityView.class.getName()));

        password.setText("0000");
        dialog.findViewById(R.id.activity_app_lock_validate_button).performClick();
        assertNotNull(nextStarted(SettingsActivityView.class.getName()));
        assertFalse(dialog.isShowing());
    }
}
