package com.elnorix.SeashellWallpapersHDG;

import android.content.Context;

/**
 * Resolves the theme that the app runs with
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /**
     * @return the theme resource given to the application in its manifest
     */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
