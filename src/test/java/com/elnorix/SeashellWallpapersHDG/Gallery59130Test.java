package com.elnorix.SeashellWallpapersHDG;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery59130Test {

    private static final String PHOTO_FOLDER = "Gallery59130/gallery_468175_333925_59130/";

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

    /**
     * Waits until the ImageLoader has handed the view its drawable.
     */
    private static void waitForDrawable(ImageView view) throws InterruptedException {
        for (int wait = 0; view.getDrawable() == null && wait < 100; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    private static boolean showsUpArrow(AndromoActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void galleryShowsEveryPhotoThumbnail() throws InterruptedException {
        startGallery();
        final int photos = gallery.getResources().getStringArray(R.array.Gallery59130_photo_index_files).length;
        assertEquals(photos, grid.getChildCount());
        for (int i = 0; i < photos; i++) {
            waitForDrawable(thumbnail(i));
        }
        assertFalse(showsUpArrow(gallery));
    }

    @Test
    public void tappingPhotoOpensItInDetailView() throws InterruptedException {
        startGallery();
        grid.getChildAt(1).performClick();

        final Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery59130_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));

        final Gallery59130_Content content = Robolectric.buildActivity(Gallery59130_Content.class, intent).setup().get();
        final ImageView photo = (ImageView) content.findViewById(R.id.photo);
        waitForDrawable(photo);
        assertSame(ImageLoader.getInstance(content).loadDrawable(PHOTO_FOLDER + "shell_2.jpg", null), photo.getDrawable());

        // The Up arrow leads back to the gallery.
        assertTrue(showsUpArrow(content));
        final ShadowActivity shadowContent = shadowOf(content);
        shadowContent.clickMenuItem(android.R.id.home);
        assertEquals(Gallery59130.class.getName(), shadowContent.getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.isFinishing());
    }

    @Test
    public void detailViewWithoutPositionCloses() {
        final Intent intent = new Intent().putExtra("index_position", -1);
        assertTrue(Robolectric.buildActivity(Gallery59130_Content.class, intent).setup().get().isFinishing());
    }
}
