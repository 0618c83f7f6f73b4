/*
 * Backs the settings preference screen: it binds the in-app billing service, syncs the stored
 * premium flag with the user's subscriptions once connected, and turns preference clicks into
 * screens, a purchase flow, stopping the foreground app detector, or a store page. billingService
 * is set only while the connection is up, so the purchase branch of onPreferenceClick and
 * onDestroy depend on the bind made in onCreate. The buy intent is launched with request code
 * 1001, and its result reaches the hosting activity rather than this presenter.
 */
package com.galverel.kidlauncher.presenter2;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.Preference;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.helper.ForegroundAppDetector;
import com.galverel.kidlauncher.helper.PreferencesHelper;
import com.galverel.kidlauncher.view.activity.AdminPasswordChangeActivityView;
import com.galverel.kidlauncher.view.activity.AppsLockSettingsActivityView;
import com.galverel.kidlauncher.view.settings.SettingsFragment;

import java.util.ArrayList;

public class SettingsFragmentPresenter {
    private final String tag = getClass().getSimpleName();

    private SettingsFragment view;

    /**
     * Null until onServiceConnected runs, and null again after a disconnect.
     */
    private IInAppBillingService billingService;
    /**
     * Kept so onDestroy can unbind with the same connection object that was bound.
     */
    private ServiceConnection billingConnection;

    public SettingsFragmentPresenter(SettingsFragment view)
    {
        Log.d(tag, "SettingActivityViewPresenter: ");
        this.view = view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        Log.d(tag, "onActivityResult: ");

    }

    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(tag, "onCreate: ");

        // Callbacks arrive on the main thread after bindService below; the connection must exist
        // before binding.
        billingConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(tag, "onServiceDisconnected: ");
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(tag, "onServiceConnected: ");

                billingService = IInAppBillingService.Stub.asInterface(service);

                try
                {
                    boolean purchased = false;

                    // get user purchased items
                    Bundle querySkus = billingService.getPurchases(3, view.getActivity().getPackageName(), "subs", null);
                    // Response code 0 means success. Any other code leaves purchased false, so
                    // premium is switched off below.
                    int response = querySkus.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> ownedSkus = querySkus.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String>  purchaseDataList = querySkus.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String>  signatureList = querySkus.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        String continuationToken = querySkus.getString("INAPP_CONTINUATION_TOKEN");

                        Log.d(tag, "onServiceConnected: " + ownedSkus);
                        Log.d(tag, "onServiceConnected: " + purchaseDataList);
                        Log.d(tag, "onServiceConnected: " + signatureList);

                        // A null data list returns before the flag is written, leaving the stored
                        // premium state unchanged.
                        if(purchaseDataList == null)
                        {
                            Log.d(tag, "onServiceConnected: purchase list null");
                            return;
                        }
                        else
                        {
                            // The three lists are walked in step by index, and the loop stops at
                            // the first sku equal to premium.
                            for (int i = 0; i < purchaseDataList.size(); ++i) {
                                String purchaseData = purchaseDataList.get(i);
                                String signature = signatureList.get(i);
                                String sku = ownedSkus.get(i);

                                if(sku.equals("premium"))
                                {
                                    purchased = true;
                                    break;
                                }
                            }
                        }
                    }

                    // On each path that reaches here the flag is written: true if premium was
                    // found, otherwise false, including after a non-zero response or an empty
                    // list.
                    if(purchased)
                        PreferencesHelper.setPremiumState(view.getActivity(), true);
                    else
                        PreferencesHelper.setPremiumState(view.getActivity(), false);
                }
                catch (RemoteException e)
                {
                    Log.e(tag, "RemoteException: ", e);
                }
                catch (Exception e)
                {
                    // Any other failure, such as getActivity returning null once the fragment is
                    // detached, is logged and the stored state is left as it was.
                    Log.e(tag, "Exception: ", e);
                }


            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the bind intent explicit, which newer Android versions require
        // for bindService.
        serviceIntent.setPackage("com.android.vending");
        view.getActivity().bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(tag, "onCreateView: ");
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        Log.d(tag, "onActivityCreated: ");
    }

    /**
     * Compares the clicked key with each preference key resource in turn. Every branch ends by
     * returning false.
     */
    public boolean onPreferenceClick(Preference preference)
    {
        Log.d(tag, "onPreferenceClick: ");
        if(preference.getKey().equals(view.getString(R.string.change_admin_password_preference_key))) {

            Intent intent = new Intent(view.getActivity(), AdminPasswordChangeActivityView.class);
            view.startActivity(intent);
            return false;
        }
        else if(preference.getKey().equals(view.getString(R.string.configure_apps_lock_preference_key))) {

            Intent intent = new Intent(view.getActivity(), AppsLockSettingsActivityView.class);
            view.startActivity(intent);
            return false;
        }
        else if(preference.getKey().equals(view.getString(R.string.purchase_premium_preference_key))) {
            try{
                // Requests a buy intent for the premium subscription with API version 3. If
                // billingService is not connected yet or the bundle has no BUY_INTENT, the
                // resulting NullPointerException is caught below and an error toast is shown.
                Bundle buyIntentBundle = billingService.getBuyIntent(3, view.getActivity().getPackageName(), "premium", "subs", "bGoa+V7g/yqDXvKRqq+JTFn4uo4pf9RzJ");
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // The three zeros set no flag mask, no flag values and no extra flags; the result
                // returns to the activity under 1001.
                view.getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
            }
            catch (RemoteException e)
            {
                Log.e(tag, "onPreferenceClick: ", e);
            }
            catch (IntentSender.SendIntentException e)
            {
                Log.e(tag, "onPreferenceClick: ", e);
            }
            catch (NullPointerException e)
            {
                Log.e(tag, "onPreferenceClick: ", e);
                Toast.makeText(view.getActivity(), R.string.error_occurred_toast_message, Toast.LENGTH_LONG).show();
            }

        }
        else if(preference.getKey().equals(view.getString(R.string.stop_app_preference_key))) {

            // Stops the detector and then opens its configuration screen.
            ForegroundAppDetector.stop(view.getActivity());
            ForegroundAppDetector.openConfiguration(view.getActivity());
        }
        else if(preference.getKey().equals(view.getString(R.string.feedback_preference_key))) {
            // this is gonna open your app in google play
            final String appPackageName = view.getActivity().getPackageName();
            // Tries the store app's market scheme first; if no activity handles it, falls back to
            // the web store page for the same package.
            try {
                view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
        return false;
    }

    public void onStart()
    {
        Log.d(tag, "onStart: ");
    }

    public void onResume()
    {
        Log.d(tag, "onResume: ");
    }

    public void onStop()
    {
        Log.d(tag, "onStop: ");
    }

    public void onPause()
    {
        Log.d(tag, "onPause: ");
    }

    /**
     * Unbinds only while billingService is non-null, that is while the service is connected and
     * hasn't disconnected since.
     */
    public void onDestroy()
    {
        Log.d(tag, "onDestroy: ");
        // Unbind the billing service
        if(billingService != null)
            view.getActivity().unbindService(billingConnection);
    }

    public void onDetach()
    {

    }
}
