/*
 * Starts screens through a static helper that hands the given intent straight to the given
 * activity.
 */
package com.elnorix.SeashellWallpapersHDG;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
