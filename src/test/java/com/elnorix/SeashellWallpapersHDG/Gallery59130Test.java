package com.elnorix.SeashellWallpapersHDG;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery59130Test {

    private Gallery59130 gallery;
    private RecyclerView grid;

    private void startGallery() {
        gallery = Robolectric.buildActivity(Gallery59130.class).setup().get();
        grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ImageView thumbnail(int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void galleryShowsEveryPhotoThumbnail() throws InterruptedException {
        startGallery();
        final int photos = gallery.getResources().getStringArray(R.array.Gallery59130_photo_index_files).length;
        assertEquals(photos, grid.getChildCount());

        // The thumbnails are decoded in the background and handed to the main looper.
        for (int i = 0; i < photos; i++) {
            for (int wait = 0; thumbnail(i).getDrawable() == null && wait < 100; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(thumbnail(i).getDrawable());
        }
    }
}
