/*
 * Extends the app record with one usage window per weekday, each held as minutes since midnight.
 * The whole-week checks ask all seven windows in turn: isAlwaysLocked is true only if every window
 * is empty, and isAlwaysAuthorized only if every window spans the whole day.
 */
package com.galverel.kidlauncher.model;

import android.util.Log;

/**
 * Per-day windows in which one app may be used. Every day defaults to a full-day window.
 */
public class WeeklySchedule extends AppItem {

    private final String tag = getClass().getSimpleName();
    /**
     * Schedules start disabled even though their windows already span the full day.
     */
    protected boolean enabled = false;

    protected TimeWindow monday = new TimeWindow();
    protected TimeWindow tuesday = new TimeWindow();
    protected TimeWindow wednesday = new TimeWindow();
    protected TimeWindow thursday = new TimeWindow();
    protected TimeWindow friday = new TimeWindow();
    protected TimeWindow saturday = new TimeWindow();
    protected TimeWindow sunday = new TimeWindow();

    public boolean isEnabled() {
        return enabled;
    }

    public TimeWindow getMonday() {
        return monday;
    }

    public TimeWindow getTuesday() {
        return tuesday;
    }

    public TimeWindow getWednesday() {
        return wednesday;
    }

    public TimeWindow getThursday() {
        return thursday;
    }

    public TimeWindow getFriday() {
        return friday;
    }

    public TimeWindow getSaturday() {
        return saturday;
    }

    public TimeWindow getSunday() {
        return sunday;
    }

    public void setEnabled(boolean e) {
        enabled = e;
    }

    public boolean isAlwaysLocked() {
        Log.d(tag,"isAlwaysLocked: ");
        // A week mixing empty and full-day windows is neither always locked nor always authorized,
        // so both checks can return false together.
        return monday.isEmptyRange()
                && tuesday.isEmptyRange()
                && wednesday.isEmptyRange()
                && thursday.isEmptyRange()
                && friday.isEmptyRange()
                && saturday.isEmptyRange()
                && sunday.isEmptyRange();
    }

    public boolean isAlwaysAuthorized() {
        Log.d(tag,"isAlwaysAuthorized: ");
        return monday.isAllDay()
                && tuesday.isAllDay()
                && wednesday.isAllDay()
                && thursday.isAllDay()
                && friday.isAllDay()
                && saturday.isAllDay()
                && sunday.isAllDay();
    } //end method

    /**
     * The default of 0 to 1440 covers the whole day. The fields are public and unchecked, and
     * isEmptyRange tests only equality, so a window such as 600 to 540 does not count as empty.
     */
    public static class TimeWindow {

        public int startMinute = 0;
        public int endMinute = 24 * 60;

        public boolean isAllDay() {
            return startMinute == 0 && endMinute == 24 * 60;
        }

        public boolean isEmptyRange() {
            return startMinute == endMinute;
        }
    }


}
