package com.galverel.kidlauncher.application;

import android.app.Application;
import android.util.Log;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.view.activity.MainActivityView;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports are posted to the form URI given here once ACRA.init has run in onCreate.
 */
@ReportsCrashes(
        formUri = "http://www.bugsense.com/api/acra?api_key=YOUR_API_KEY"
)
public class MyApplication extends Application {


    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private final String tag = getClass().getSimpleName();
    private Tracker tracker;

    @Override
    public void onCreate() {
        Log.d(tag, "onCreate: ");
        // super.onCreate runs before any crash handler is installed, so both handlers are set up
        // on an initialised Application.
        super.onCreate();
        CustomActivityOnCrash.install(this); //initialize crash handler (custom activity on crash library)
        CustomActivityOnCrash.setRestartActivityClass(MainActivityView.class);//register main activity with the crash handler (custom activity on crash library)
        // ACRA is initialised after CustomActivityOnCrash, so the two handlers are installed in
        // this order.
        ACRA.init(this);//initialize crash handler (acra  library)

    } //end method

    /**
     * Synchronized so that concurrent first calls build only one Tracker; later calls return the
     * cached instance.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    } //end method
} //end class
