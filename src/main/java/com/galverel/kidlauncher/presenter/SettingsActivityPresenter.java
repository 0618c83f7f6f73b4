/*
 * Presenter for the settings activity: it takes the analytics tracker on create, reports a screen
 * view on each resume, closes the activity from the home button, and records a premium purchase
 * returned by the billing flow. onCreate must run before onResume, which uses the tracker.
 */
package com.galverel.kidlauncher.presenter;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galverel.kidlauncher.application.MyApplication;
import com.galverel.kidlauncher.helper.PreferencesHelper;
import com.galverel.kidlauncher.view.activity.SettingsActivityView;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivityPresenter {

    private final String tag = getClass().getSimpleName();

    private SettingsActivityView view;
    /**
     * Set in onCreate and used by onResume.
     */
    private Tracker tracker;

    public SettingsActivityPresenter(SettingsActivityView view)
    {
        this.view = view;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(tag, "onCreate: ");
        tracker = ((MyApplication ) view.getApplication()).getTracker();
    }

    public void onStart()
    {
        Log.d(tag, "onStart: ");
    }

    public void onResume()
    {
        Log.d(tag, "onResume: ");
        // Send a screen view.
        tracker.setScreenName("settingsScreen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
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
     * Home finishes the activity; every item returns true, marking it handled.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Log.d(tag, "onOptionsItemSelected: ");
        switch (item.getItemId())
        {
            case android.R.id.home:
                view.finish();
        }
        return true;
    }

    public void onDestroy()
    {
        Log.d(tag, "onDestroy: ");
    }

    /**
     * Handles request 1001, the code the settings fragment uses when it starts the buy intent on
     * this activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "onActivityResult: ");
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // Premium is stored only when the result is OK and the purchase JSON's productId
            // equals premium. Malformed JSON, or JSON with no productId, throws JSONException,
            // which is logged, and nothing is stored.
            if (resultCode == RESULT_OK) {
                try {
                    Log.d(tag, "onActivityResult: buy ok !");
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    if(sku.equals("premium"))
                    {
                        PreferencesHelper.setPremiumState(view, true);
                    }
                }
                catch (JSONException e) {
                    Log.e(tag, "onActivityResult: ", e);
                }
            }
        }
    }


}
