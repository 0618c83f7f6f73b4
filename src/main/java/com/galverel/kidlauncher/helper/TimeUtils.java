package com.galverel.kidlauncher.helper;

/**
 * All conversions use int arithmetic, so results wrap past Integer.MAX_VALUE.
 */
public class TimeUtils {

    /**
     *
     * @param minutes
     * @return the time in millis
     */
    public static int minutesToMillis(int minutes) {

        // 5 minutes gives 5 * 60 * 1000 = 300000 ms; more than 35791 minutes wraps the int.
        return minutes * 60 * 1000;
    }//end method

    /**
     *
     * @param hours
     * @return the time in millis
     */
    public static int hoursToMillis(int hours) {

        // 2 hours gives 7200000 ms; more than 596 hours wraps the int.
        return hours * 60 * 60 * 1000;
    }//end method
    public static int millisToMinutes(int millis) {

        // Integer division truncates: 119999 ms gives 1 minute.
        return (millis / 1000) / 60;
    }//end method

    public static int minutesToSeconds(int minutes) {

        return minutes * 60;
    } //end method
    public static int secondsToMillis(int seconds) {

        return seconds * 1000;
    } //end method



}
