/*
 * Fills a new DisplayMetrics from the activity's default display on each call; nothing is cached,
 * so every caller gets its own fresh object.
 */
package com.meltevia.layagame.modulebase.Utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class WindowHelper {

    /**
     * The metrics of the activity's whole screen, bars included.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
