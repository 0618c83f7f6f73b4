package com.galverel.kidlauncher;

import static com.galverel.kidlauncher.TestHost.app;
import static com.galverel.kidlauncher.TestHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.vending.billing.UnpaidBillingService;
import com.galverel.kidlauncher.helper.PreferencesHelper;
import com.galverel.kidlauncher.model.applock.AppLockHelper;
import com.galverel.kidlauncher.model.viewadapter.AppsLockSettingRecyclerViewAdapter.AppsLockSettingAdapterViewHolder;
import com.galverel.kidlauncher.service.AppDetectionService;
import com.galverel.kidlauncher.start.Start;
import com.galverel.kidlauncher.view.activity.AdminPasswordChangeActivityView;
import com.galverel.kidlauncher.view.activity.AppsLockSettingsActivityView;
import com.galverel.kidlauncher.view.activity.MainActivityView;
import com.galverel.kidlauncher.view.activity.SettingsActivityView;
import com.galverel.kidlauncher.view.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Null until openSettings runs.
     */
    private SettingsActivityView settings;
    private SettingsFragment fragment;

    private void openSettings() {
        settings = Robolectric.buildActivity(SettingsActivityView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast holds only if the activity placed a SettingsFragment in its content frame.
        fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.activity_settings_content_frame);
    }

    private void click(int key) {
        // Finds the preference by its string-resource key and clicks it with the screen as parent.
        // The idle lets the click's posted work, such as starting an activity, be recorded before
        // the asserts.
        fragment.findPreference(app().getString(key)).performClick(fragment.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void changePassword(AdminPasswordChangeActivityView screen, String old, String chosen, String confirmation) {
        screen.oldPasswordEdittext.setText(old);
        screen.newPasswordEdittext.setText(chosen);
        screen.newPasswordConfirmationEdittext.setText(confirmation);
        // Every outcome is seen only as a toast or as the screen finishing.
        screen.findViewById(R.id.activity_admin_password_change_validate_button).performClick();
    }

    private static AppsLockSettingsActivityView openAppsLock() {
        Start.install("com.example.paint");
        Start.install("com.example.chess");
        // Chess and paint are both installed, so the filter has a row to exclude and row 0 can be
        // worked on.
        AppsLockSettingsActivityView screen = Robolectric.buildActivity(AppsLockSettingsActivityView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void settingsScreenShowsItsPreferences() {
        openSettings();
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Seven entries, the first being the password change.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals(app().getString(R.string.change_admin_password_preference_title), ((Preference) list.getAdapter().getItem(0)).getTitle());
        assertTrue(settings.findViewById(R.id.activity_settings_toolbar).isShown());
    }

    @Test
    public void passwordChangeRefusesEmptyWrongAndDifferingEntries() {
        AdminPasswordChangeActivityView screen = Robolectric.buildActivity(AdminPasswordChangeActivityView.class).setup().get();
        // An empty current password is reported as an unfilled form rather than as a wrong
        // password.
        changePassword(screen, "", "1", "1");
        assertEquals(app().getString(R.string.form_not_fully_filled_toast), ShadowToast.getTextOfLatestToast());
        changePassword(screen, "9999", "1", "1");
        assertEquals(app().getString(R.string.wrong_current_password_toast), ShadowToast.getTextOfLatestToast());
        // "0000" is the password stored at the start, as the last assert confirms, but the two new
        // entries differ.
        changePassword(screen, "0000", "1", "2");
        assertEquals(app().getString(R.string.new_password_and_new_confirmation_password_different_toast), ShadowToast.getTextOfLatestToast());
        // None of the three refusals closes the screen or changes the stored password.
        assertFalse(screen.isFinishing());
        assertEquals("0000", PreferencesHelper.getAdminPassword(app()));
    }

    @Test
    public void passwordChangeStoresTheNewPasswordWhichThenOpensSettings() {
        openSettings();
        click(R.string.change_admin_password_preference_key);
        // Skips any other activity started before it and builds the password screen from the
        // recorded intent.
        Intent intent = nextStarted(AdminPasswordChangeActivityView.class.getName());
        AdminPasswordChangeActivityView screen = Robolectric.buildActivity(AdminPasswordChangeActivityView.class, intent).setup().get();
        changePassword(screen, "0000", "4321", "4321");
        assertTrue(screen.isFinishing());

        // Opening settings from the home menu asks for the password in a dialog; entering the new
        // one and reaching settings proves it was stored.
        MainActivityView home = Robolectric.buildActivity(MainActivityView.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_activity_main_settings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.activity_app_lock_password_edittext)).setText("4321");
        dialog.findViewById(R.id.activity_app_lock_validate_button).performClick();
        assertNotNull(nextStarted(SettingsActivityView.class.getName()));
    }

    @Test
    public void configureAppsListsTheAppsColouredByTheirLockAndExpandsARowOnTap() {
        Start.install("com.example.chess");
        Start.install("com.example.paint");
        // Paint gets a week lock and chess none, so the two rows must show different colours.
        AppLockHelper.addWeekAppLock(app(), "com.example.paint");
        openSettings();
        click(R.string.configure_apps_lock_preference_key);
        Intent intent = nextStarted(AppsLockSettingsActivityView.class.getName());
        AppsLockSettingsActivityView screen = Robolectric.buildActivity(AppsLockSettingsActivityView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppsLockSettingAdapterViewHolder row = (AppsLockSettingAdapterViewHolder) screen.mRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Chess", row.appNameTextView.getText().toString());
        assertEquals(app().getResources().getColor(R.color.color_authorized_app), row.appNameTextView.getCurrentTextColor());
        AppsLockSettingAdapterViewHolder paint = (AppsLockSettingAdapterViewHolder) screen.mRecyclerView.findViewHolderForAdapterPosition(1);
        assertEquals(app().getResources().getColor(R.color.color_not_authorized_app), paint.appNameTextView.getCurrentTextColor());
        // Rows start collapsed and open on a tap of the name.
        assertEquals(View.GONE, row.seekbarslayout.getVisibility());
        assertEquals(View.VISIBLE, TestHost.expandRow(screen, 0).seekbarslayout.getVisibility());
    }

    @Test
    public void partialRangeOffersANonPremiumUserToAuthorizeOrLockTheDay() {
        AppsLockSettingsActivityView screen = openAppsLock();
        AppsLockSettingAdapterViewHolder row = TestHost.expandRow(screen, 0);
        // Without premium, a partial window is not stored; a dialog asks what to do with the day
        // instead.
        TestHost.drag(row.mondaySeekBar, 480, 1020);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive answer authorizes the day: no lock is stored and the bar goes back to
        // 0..1440.
        assertEquals(Collections.emptyList(), LockScheduleTest.locks(Calendar.MONDAY));
        // Looked up again because the row was redrawn after the answer.
        row = (AppsLockSettingAdapterViewHolder) screen.mRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(Arrays.asList(0, 1440), Arrays.asList(row.mondaySeekBar.getSelectedMinValue(), row.mondaySeekBar.getSelectedMaxValue()));

        TestHost.drag(row.tuesdaySeekBar, 480, 1020);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("0..1440"), LockScheduleTest.locks(Calendar.TUESDAY));
    }

    @Test
    public void filterNarrowsTheAppsList() {
        AppsLockSettingsActivityView screen = openAppsLock();
        ((EditText) screen.findViewById(R.id.activity_apps_lock_settings_filter_edittext)).setText("pai");
        assertEquals(1, screen.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void purchaseAsksTheBillingServiceAndItsAnswerMakesPremium() {
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "Billing"), new UnpaidBillingService(app()));
        openSettings();
        click(R.string.purchase_premium_preference_key);
        assertEquals(1001, shadowOf(settings).getLastIntentSenderRequest().requestCode);
        // Launching the buy intent alone does not make the user premium.
        assertFalse(PreferencesHelper.isPremium(app()));

        Intent answer = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"premium\"}");
        // Only the store's answer naming the premium product sets premium.
        shadowOf(settings).callOnActivityResult(1001, Activity.RESULT_OK, answer);
        assertTrue(PreferencesHelper.isPremium(app()));
    }

    @Test
    public void purchaseWithoutABillingServiceShowsAnError() {
        openSettings();
        // No service is registered for the billing intent here, so the purchase ends in the error
        // toast.
        click(R.string.purchase_premium_preference_key);
        assertEquals(app().getString(R.string.error_occurred_toast_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopAppStopsTheServiceAndOpensUsageAccess() {
        openSettings();
        click(R.string.stop_app_preference_key);
        // Stop app both stops the detection service and opens the usage access settings.
        assertEquals(AppDetectionService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void feedbackOpensTheAppsStorePage() {
        openSettings();
        click(R.string.feedback_preference_key);
        // The store page is addressed by the launcher's package id.
        assertEquals(Uri.parse("market://details?id=com.galverel.kidlauncher"), shadowOf(app()).getNextStartedActivity().getData());
    }

    @Test
    public void switchesStoreSafeModeAndNewAppLock() {
        openSettings();
        // One click each is expected to turn both switches on, so both start off in a fresh test.
        click(R.string.safemode_preference_key);
        click(R.string.security_preferencescreen_new_app_lock_key);
        assertTrue(PreferencesHelper.isSafeModeEnabled(app()));
        assertTrue(PreferencesHelper.isNewAppLockEnabled(app()));
    }
}
