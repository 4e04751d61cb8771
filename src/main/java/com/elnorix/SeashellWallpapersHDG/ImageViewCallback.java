package com.elnorix.SeashellWallpapersHDG;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a drawable loaded by ImageLoader into an ImageView
 */
public class ImageViewCallback {

    private final ImageView imageView;
    private final String assetPath;

    public ImageViewCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    /**
     * Called on the main thread when the asset is loaded
     * @param drawable the loaded asset
     */
    public void imageLoaded(BitmapDrawable drawable) {
        // A recycled view may be waiting for another asset by now: its tag names the one it wants.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
