package com.elnorix.SeashellWallpapersHDG;

/**
 * Switches for the app's optional actions
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * The set as wallpaper action is on in this app.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
