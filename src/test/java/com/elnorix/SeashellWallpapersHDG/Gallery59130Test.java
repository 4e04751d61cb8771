/*
 * Drives the photo grid and its detail screen under Robolectric. The tests check thumbnails, tap
 * navigation and the Up arrow, the set-as-wallpaper flow with its storage permission, and sharing
 * through FileAssetProvider. Each test starts the grid with startGallery, then acts through views
 * or the long-press menu and idles the main looper so that posted work runs. Images are decoded on
 * the ImageLoader's background thread, so waitForDrawable polls with sleeps and looper idles
 * rather than relying on one idle. Started activities are read from the activity shadow, not
 * launched, except where a test builds the detail screen itself.
 */
package com.elnorix.SeashellWallpapersHDG;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery59130Test {

    /**
     * Ends in a slash so file names append directly; it must match the path the detail screen
     * builds.
     */
    private static final String PHOTO_FOLDER = "Gallery59130/gallery_468175_333925_59130/";
    /**
     * Item indexes in the long-press menu's list: 0 is the wallpaper entry and 1 is share.
     */
    private static final int MENU_WALLPAPER = 0;
    private static final int MENU_SHARE = 1;

    private Gallery59130 gallery;
    private RecyclerView grid;

    /**
     * setup runs create, start and resume; the idle afterwards runs what was posted to the main
     * looper during that time.
     */
    private void startGallery() {
        gallery = Robolectric.buildActivity(Gallery59130.class).setup().get();
        grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Child index matches adapter position only while every cell is laid out, which the first test
     * confirms by comparing the child count with the photo count.
     */
    private ImageView thumbnail(int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /**
     * Waits until the ImageLoader has handed the view its drawable.
     */
    private static void waitForDrawable(ImageView view) throws InterruptedException {
        // Up to 100 rounds of 20 ms, about two seconds, before the assertion fails; idling after
        // each sleep delivers the callback the loader posted.
        for (int wait = 0; view.getDrawable() == null && wait < 100; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    /**
     * Long-presses a grid cell and picks an item of the context menu that opens.
     */
    private void chooseFromMenu(int position, int item) {
        // The long press opens an AlertDialog, whose item is clicked through its list view's
        // shadow; the idle then runs work the choice posted.
        grid.getChildAt(position).performLongClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] photoBytes(String name) throws IOException {
        try (InputStream in = gallery.getAssets().open(PHOTO_FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Tests that call this before choosing the wallpaper item see no permission request.
     */
    private void grantStoragePermission() {
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The copied photo is offered through a chooser wrapping an ACTION_ATTACH_DATA intent whose
     * data uri lies in the MediaStore authority.
     */
    private void assertSetAsChooserStarted() {
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(MediaStore.AUTHORITY, setAs.getData().getAuthority());
    }

    /**
     * The DISPLAY_HOME_AS_UP bit is what setDisplayHomeAsUpEnabled(true) in
     * AndromoActivity.onCreate sets.
     */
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
        // Cell 1 is the second photo, so the intent must carry position 1.
        grid.getChildAt(1).performClick();

        final Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery59130_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));

        // The detail screen is built from the captured intent, since the shadow records the start
        // without running it.
        final Gallery59130_Content content = Robolectric.buildActivity(Gallery59130_Content.class, intent).setup().get();
        final ImageView photo = (ImageView) content.findViewById(R.id.photo);
        waitForDrawable(photo);
        // The photo is cached by now, so loadDrawable returns it at once and queues nothing, which
        // is why a null callback does no harm; assertSame shows the view holds that same cached
        // object.
        assertSame(ImageLoader.getInstance(content).loadDrawable(PHOTO_FOLDER + "shell_2.jpg", null), photo.getDrawable());

        // The Up arrow leads back to the gallery.
        assertTrue(showsUpArrow(content));
        final ShadowActivity shadowContent = shadowOf(content);
        // Clicking home runs onOptionsItemSelected, which starts the parent with CLEAR_TOP and
        // SINGLE_TOP and then finishes the detail screen.
        shadowContent.clickMenuItem(android.R.id.home);
        assertEquals(Gallery59130.class.getName(), shadowContent.getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.isFinishing());
    }

    @Test
    public void detailViewWithoutPositionCloses() {
        final Intent intent = new Intent().putExtra("index_position", -1);
        // The negative position makes onCreate call finish before it reads the photo array.
        assertTrue(Robolectric.buildActivity(Gallery59130_Content.class, intent).setup().get().isFinishing());
    }

    @Test
    public void settingWallpaperCopiesPhotoToPicturesAndOffersSetAs() throws IOException {
        startGallery();
        grantStoragePermission();
        // Public Pictures folder under the app's display name, where the copy is expected.
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Seashell Wallpapers HD G");

        chooseFromMenu(1, MENU_WALLPAPER);
        // The copy must match the asset byte for byte.
        assertArrayEquals(photoBytes("shell_2.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertSetAsChooserStarted();

        // An earlier copy is never overwritten.
        chooseFromMenu(1, MENU_WALLPAPER);
        // A second copy of the same photo lands beside the first under a numeric suffix.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void wallpaperIsSetDirectlyWhenNoAppTakesIt() {
        startGallery();
        grantStoragePermission();
        // With activity checks on, no installed app resolves the set-as intent, so the gallery
        // sets the wallpaper itself through WallpaperManager.
        shadowOf(gallery.getApplication()).checkActivities(true);

        chooseFromMenu(1, MENU_WALLPAPER);
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The system announces the change; only the change this screen asked for shows the toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingWallpaperAsksForStoragePermissionFirst() {
        startGallery();
        chooseFromMenu(1, MENU_WALLPAPER);

        final ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // The same code is passed back to onRequestPermissionsResult below, so the gallery
        // recognises the answer.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The system's permission dialog
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());

        grantStoragePermission();
        // The result is delivered by hand, as no real dialog answers; with the grant in place the
        // flow resumes and offers set-as.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooserStarted();
    }

    @Test
    public void sharingStreamsThePhotoThroughFileAssetProvider() throws IOException {
        startGallery();
        // Cell 2 is the third photo, shell_3.jpg.
        chooseFromMenu(2, MENU_SHARE);

        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the provider's full class name and the path is the asset path, which
        // FileAssetProvider strips of its leading slash.
        assertEquals("content://com.elnorix.SeashellWallpapersHDG.provider.FileAssetProvider/" + PHOTO_FOLDER + "shell_3.jpg", uri.toString());

        // Both calls go through the registered provider, so its MIME lookup and asset descriptor
        // are checked, not only the intent.
        assertEquals("image/jpeg", gallery.getContentResolver().getType(uri));
        try (InputStream in = gallery.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(photoBytes("shell_3.jpg"), in.readAllBytes());
        }
    }
}
