package com.elnorix.SeashellWallpapersHDG;

/**
 * Receives taps on the photos of a photo index
 */
public interface OnPhotoClickListener {

    /**
     * @param position adapter position of the tapped photo, or -1 when the holder has none
     */
    void onPhotoClick(int position);
}
