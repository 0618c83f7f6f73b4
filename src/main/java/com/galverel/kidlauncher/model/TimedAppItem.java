package com.galverel.kidlauncher.model;

/**
 * Adds an hour window and a daily minute budget to AppItem.
 */
public  class TimedAppItem extends AppItem{

    private final String tag2 = getClass().getSimpleName();


    protected int startHour;
    protected int endHour;
    /**
     * The limit and used minutes are both counted in minutes, so they can be compared directly
     * with each other.
     */
    protected int limitMinutes;
    protected int usedMinutes;

    public int getStartHour() {return startHour;}

    public int getEndHour() {return endHour;}

    public int getLimitMinutes() {
        return limitMinutes;
    }

    public void setStartHour(int hour) {
        startHour = hour;
    }

    public void setEndHour(int hour) {
        endHour = hour;
    }

    public void setUsedMinutes(int minutes) {
        usedMinutes = minutes;
    }

    public void setLimitMinutes(int minutes) {
        limitMinutes = minutes;
    }
}
