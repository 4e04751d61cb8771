package com.elnorix.SeashellWallpapersHDG;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner loader, which is not rebuilt here: it shows no ad and
 * leaves the banner layout hidden.
 */
public final class AdBannerLoader {

    private AdBannerLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout bannerLayout) {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }
}
