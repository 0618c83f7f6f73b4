package org.florescu.android.a;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Utility class for calculating pixel size of different dpi values.
 */
public class b {

    /**
     * Scales by physical horizontal dpi over 160; with an xdpi of 320, an input of 10 returns 20.
     */
    public static int a(Context context, int inputPixelSize) {
        return Math.round(
                inputPixelSize * a(context)
        );
    }

    private static float a(Context context) {
        return context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
    }

}
