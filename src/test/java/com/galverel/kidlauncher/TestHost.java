package com.galverel.kidlauncher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.galverel.kidlauncher.model.viewadapter.AppsLockSettingRecyclerViewAdapter.AppsLockSettingAdapterViewHolder;
import com.galverel.kidlauncher.view.activity.AppsLockSettingsActivityView;
import com.galverel.kidlauncher.view.activity.SettingsActivityView;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the device's part that Robolectric plays, and waits for the loaders,
 * which read the database on threads of their own.
 */
public class TestHost {

    /**
     * Read once when the class loads, so a run crossing midnight keeps the earlier day.
     */
    public static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at the most.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds: the looper moves 10 ms and real time 10 ms, letting other threads
        // finish their work.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * The next activity started whose component is the given class, or null.
     */
    public static Intent nextStarted(String className) {
        Intent intent;
        // Consumes the queue: starts for other classes and starts with no component are dropped,
        // not kept for a later call.
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(className)) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The store's answer to a purchase of premium, as the settings screen receives it.
     */
    public static void buyPremium() {
        SettingsActivityView settings = Robolectric.buildActivity(SettingsActivityView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"premium\"}");
        // 1001 and this purchase data are what SettingsTest shows the purchase flow using; no
        // billing service is needed.
        shadowOf(settings).callOnActivityResult(1001, Activity.RESULT_OK, answer);
    }

    /**
     * Taps a row of the apps lock screen so that its bars show, and gives the row as redrawn.
     */
    public static AppsLockSettingAdapterViewHolder expandRow(AppsLockSettingsActivityView screen, int position) {
        ((AppsLockSettingAdapterViewHolder) screen.mRecyclerView.findViewHolderForAdapterPosition(position)).appNameTextView.performClick();
        // Fetched again after idling, since the tap redraws the row.
        shadowOf(Looper.getMainLooper()).idle();
        return (AppsLockSettingAdapterViewHolder) screen.mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Leaves the bar where a drag would, at min..max, and lifts the finger between the thumbs.
     */
    @SuppressWarnings("unchecked")
    public static void drag(RangeSeekBar bar, int min, int max) {
        bar.setSelectedMinValue(min);
        bar.setSelectedMaxValue(max);
        // Midway between the thumbs in pixels: width 720, 480..1020 of 1440 gives x = 375, so the
        // touch grabs neither thumb.
        float x = bar.getWidth() * (min + max) / 2f / (Integer) bar.getAbsoluteMaxValue();
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
