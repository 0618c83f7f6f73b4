package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics, which is not served in a usable form: it hands out trackers
 * that write each hit to the log and send nothing anywhere.
 */
public class GoogleAnalytics {

    /**
     * A new instance per call; the library keeps one shared instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    /**
     * The configuration resource is not read: the stand-in has no tracking id to send to.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
