package com.elnorix.SeashellWallpapersHDG;

import android.app.Activity;
import android.content.Intent;

/**
 * Wallpaper handling beyond the system's own. This app has no wallpaper screen of its own.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker
     */
    public static void openFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
