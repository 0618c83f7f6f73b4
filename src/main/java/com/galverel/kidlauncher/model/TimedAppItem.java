package com.galverel.kidlauncher.model;

/**
 * A row of the app_lock table: the package, the day and a lock range, under the table's column
 * names.
 */
public  class TimedAppItem extends AppItem{

    private final String tag = getClass().getSimpleName();


    protected int id;
    /**
     * The lock's start and end are both in milliseconds since midnight, so they can be compared
     * directly with each other and with the time of day.
     */
    protected int startLock;
    protected int endLock;
    /**
     * The day of the week, as Calendar.DAY_OF_WEEK counts it.
     */
    protected int day;
    protected int usedMinutes;

    public int getStartLock() {return startLock;}

    public int getEndLock() {return endLock;}

    public int getDay() {
        return day;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartLock(int millis) {
        startLock = millis;
    }

    public void setEndLock(int millis) {
        endLock = millis;
    }

    public void setUsedMinutes(int minutes) {
        usedMinutes = minutes;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
