/*
 * Opens one photo of the gallery by the position in the intent's "index_position" extra, taking
 * its file name from a string array and showing it through the shared ImageLoader, either at once
 * from the cache or later through an ImageViewCallback. The superclass's onCreate runs first and,
 * through the overridden setContentView, inflates photo_content, so the photo view exists before
 * it is looked up. The Up arrow leads to the first loadable activity named in
 * activity_000_classes.
 */
package com.elnorix.SeashellWallpapersHDG;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail view showing one photo of the gallery whole
 */
public class Gallery59130_Content extends AndromoActivity {

    /**
     * Shared by every instance; it holds no state, and the navigation style passed to it is not
     * read.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The index view passes -1 when the tapped holder had no adapter position.
        final int position = getIntent().getIntExtra("index_position", -1);
        // Any negative position, such as the -1 default when the extra is absent, closes the
        // screen before the array is read; the return stops the rest of onCreate.
        if (position < 0) {
            finish();
            return;
        }

        final String[] photoFiles = getResources().getStringArray(R.array.Gallery59130_photo_files);
        // For position 1, whose entry is shell_2.jpg, this gives
        // Gallery59130/gallery_468175_333925_59130/shell_2.jpg, the path the tests expect.
        final String assetPath = "Gallery59130" + "/" + "gallery_468175_333925_59130" + "/" + photoFiles[position];
        final ImageView photo = findViewById(R.id.photo);

        // Same as the index's thumbnails: the tag marks the view as waiting for this asset.
        photo.setTag(assetPath);
        final BitmapDrawable bitmap = ImageLoader.getInstance(this).loadDrawable(assetPath, new ImageViewCallback(photo, assetPath));
        // A cache hit queues no background load, so the drawable is set here and the tag cleared;
        // on a miss the callback sets it later.
        if (bitmap != null) {
            photo.setImageDrawable(bitmap);
            photo.setTag(null);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery59130_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }
}
