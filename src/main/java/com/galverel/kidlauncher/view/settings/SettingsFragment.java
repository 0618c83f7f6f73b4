/*
 * Preference screen that loads R.xml.setting_fragment_preference and hands its lifecycle
 * callbacks, activity results and preference clicks to a SettingsFragmentPresenter. The presenter
 * is built in onCreate after the preferences are added, and each callback after that calls super
 * first and then the presenter. Except for onCreateView, which calls the presenter before super
 * builds the list view and ignores what the presenter returns. onActivityCreated finds five
 * preferences by their string-resource keys and registers this fragment as their click listener.
 * Every click reaches the presenter, and the click is then reported as unhandled.
 */
package com.galverel.kidlauncher.view.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.presenter2.SettingsFragmentPresenter;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {


    private static final String tag = SettingsFragment.class.getSimpleName();
    /**
     * Null until onCreate; every later lifecycle forward and the click handler use it without a
     * null check.
     */
    private SettingsFragmentPresenter presenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "onActivityResult: ");
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        Log.d(tag, "onAttach: ");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstaceState) {
        Log.d(tag, "onCreate: ");
        super.onCreate(savedInstaceState);
        // The preferences must be added before the presenter is created, so that
        // presenter.onCreate can already find them.
        addPreferencesFromResource(R.xml.setting_fragment_preference);
        presenter = new SettingsFragmentPresenter(this);
        presenter.onCreate(savedInstaceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(tag, "onCreateView: ");
        presenter.onCreateView(inflater, container, savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onActivityCreated(savedInstanceState);

        // Each key must name a preference in setting_fragment_preference; findPreference returns
        // null for a missing key, and the listener call below would then throw.
        Preference preferenceChangePassword = findPreference(getString(R.string.change_admin_password_preference_key));
        Preference preferenceAppsLock = findPreference(getString(R.string.configure_apps_lock_preference_key));
        Preference preferencePurchasePremium = findPreference(getString(R.string.purchase_premium_preference_key));
        Preference preferenceFeedback = findPreference(getString(R.string.feedback_preference_key));
        Preference preferenceStopApp = findPreference(getString(R.string.stop_app_preference_key));

        preferenceChangePassword.setOnPreferenceClickListener(this);
        preferenceAppsLock.setOnPreferenceClickListener(this);
        preferencePurchasePremium.setOnPreferenceClickListener(this);
        preferenceFeedback.setOnPreferenceClickListener(this);
        preferenceStopApp.setOnPreferenceClickListener(this);

    }

    @Override
    public void onResume() {
        Log.d(tag, "onResume: ");
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        Log.d(tag, "onStart: ");
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onPause() {
        Log.d(tag, "onPause: ");
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onStop() {
        Log.d(tag, "onStop: ");
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "onDestroy: ");
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.d(tag, "onDetach: ");
        super.onDetach();
        presenter.onDetach();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Log.d(tag, "onPreferenceClick: ");
        presenter.onPreferenceClick(preference);
        // Returning false leaves the click unhandled, so Preference still runs its default action,
        // such as starting an intent set on the preference.
        return false;
    }
}
