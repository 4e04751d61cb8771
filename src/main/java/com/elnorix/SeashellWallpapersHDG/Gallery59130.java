/*
 * Shows the gallery's photos as a grid of square thumbnails read from bundled assets, opens a
 * detail activity on tap and offers set-as-wallpaper and share through a long-press context menu.
 * View holders report taps to the activity and store each photo's position as its context-menu
 * item id, which onContextItemSelected reads back. Setting a wallpaper needs storage write
 * permission, so the position is kept in selectedPosition across the permission request. The photo
 * is then copied to public Pictures storage, registered with the media store and handed to a
 * set-as chooser, while a receiver reports success when wallpaperSetPending is set.
 */
package com.elnorix.SeashellWallpapersHDG;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index activity showing the gallery's photos in a grid
 */
public class Gallery59130 extends AndromoActivity implements OnPhotoClickListener {

    /**
     * Being static, these switches can be read from the static nested view holder, which uses them
     * to decide whether a long-press menu is attached and which entries it holds.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    PhotoAdapter photoAdapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Request code for the storage permission request; the wallpaper menu branch sets it to 2, and
     * the case 2 branch of onRequestPermissionsResult matches it.
     */
    int permissionRequestCode;
    /**
     * Photo position remembered across the asynchronous permission request, so the wallpaper can
     * be set for it once the result arrives.
     */
    private int selectedPosition;

    /**
     * -1 means not yet resolved; onCreate fills it in once.
     */
    int themeId = -1;


    private int lastIndex = -1;
    /**
     * Set just before a wallpaper stream is written and cleared on failure or after the success
     * toast, so only wallpaper changes started here produce a message.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Shared by every instance of the activity and used here only to answer isParentReachable.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole activity
     * lifetime, including while paused or stopped.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * Runs on every system wallpaper-changed broadcast; the flag check keeps changes made
         * elsewhere silent, and the reset means one toast per request.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Show a message to indicate that the wallpaper was successfully set on the device
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /* Photo adapter containing each photo within the Index RecyclerView
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        Resources resources;
        /**
         * Thumbnail file names from the index array, indexed by adapter position; the full-size
         * photo list read by the activity is indexed by the same positions.
         */
        String[] photoFiles;
        int photoFilesRes = R.array.Gallery59130_photo_index_files;
        /**
         * Edge length in pixels applied to every thumbnail, computed by the activity from the
         * screen width and span count.
         */
        private int thumbSize;
        private OnPhotoClickListener listener;


        public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        /**
         * Wires each grid cell to the activity: a plain tap forwards the current adapter position
         * to the listener, and when wallpaper or share is enabled a long press builds a context
         * menu whose items carry that position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            public PhotoViewHolder(View view, int thumbSize, OnPhotoClickListener listener) {
                super(view);

                clickListener = listener;
                view.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a thumbSize by thumbSize square thumbnail so every grid cell has the
                    // same size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position is read at click time rather than bind time, so it reflects the
                    // holder's current place in the adapter.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id; onContextItemSelected reads it back
                // through getItemId and ignores items carrying NO_POSITION.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group 1 selects the wallpaper action in onContextItemSelected; group 3
                    // selects sharing.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }

        @Override
        public final int getItemCount() {
            // The grid holds one cell per entry of the thumbnail index array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Holders always come from onCreateViewHolder, which only creates PhotoViewHolder
            // instances, so the cast matches.
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Thumbnails live under the gallery's asset folder; for an entry a.jpg the path is
                // Gallery59130/gallery_468175_333925_59130/a.jpg.
                String assetPath = "Gallery59130" + "/" + "gallery_468175_333925_59130" + "/" + photoFiles[position];

                // Load the thumbnail; a drawable returned right away is applied directly
                final ImageViewCallback imageViewCallback = new ImageViewCallback(viewHolder.thumbnail, assetPath);
                // The tag records which asset the view is waiting for before the load starts, and
                // is cleared once the image has been set synchronously below.
                viewHolder.thumbnail.setTag(assetPath);

                final BitmapDrawable bitmap = imageLoader.loadDrawable(assetPath, imageViewCallback);
                if (bitmap != null) {
                    viewHolder.thumbnail.setImageDrawable(bitmap);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated from index_grid_entry, and the holder constructor sizes it
            // using thumbSize.
            View photoElement = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(photoElement, thumbSize, listener);
        }

    }

    private Uri copyPhotoToPictures(int position, boolean wallpaper) {
        Uri fileUri = null;
        final String assetName = getPhotoAssetPath(position);
        if (assetName != "") {
            final Uri assetUri = Uri.parse(assetName);
            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                // fileType holds the extension with its dot, such as .jpg, and
                // findAvailableFileUri appends it after any numeric suffix.
                String fileType = filename.substring(filename.lastIndexOf("."));
                if (wallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        fileType = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        fileType = ".jpg";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        fileType = ".jpg";
                    }
                }

                File directory = null;
                // From API level 8 the platform's public Pictures directory is used; before that
                // the same location is built by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Seashell Wallpapers HD G");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Seashell Wallpapers HD G");
                }

                // Create the directory if it doesn't exist
                if (!directory.exists()) {
                    // mkdirs also creates missing parent folders; if the folder can't be made,
                    // opening the output file later throws an IOException that the catch below
                    // handles.
                    directory.mkdirs();
                }

                // Find an available filename
                String availableFileUri = directory.getAbsolutePath();
                if (availableFileUri != null) {
                    availableFileUri = findAvailableFileUri(availableFileUri, filename, fileType);
                }
                if (availableFileUri != null) {
                    fileUri = Uri.parse(availableFileUri);
                    if (fileUri != null) {
                        File file = new File(fileUri.getPath());

                        // Copy the asset into the destination file and let the media scanner pick it up
                        if (file != null) {
                            try {
                                // openFd only works for assets stored uncompressed in the package;
                                // for a compressed one it throws an IOException and the catch
                                // below runs.
                                AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetName);
                                copyAsset(assetFileDescriptor, file);
                                final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                                // The media scanner broadcast asks the platform to index the new
                                // file, so it appears in the media store.
                                sendBroadcast(intent);
                            } catch (IOException e) {
                                // The URI is returned even when the copy failed, but a partial copy
                                // is deleted. setAsWallpaper checks file.exists() before inserting
                                // a MediaStore row, and shows the failure when it has no row.
                                file.delete();
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        return fileUri;
    }

    /**
     * Finds an available filename, and return the file URI
     * @param directory Absolute file path to potential destination
     * @param filename base name of the file
     * @param fileType file extension, including the dot
     * @return String file URI
     */
    private static String findAvailableFileUri(String directory, String filename, String fileType) {
        String name = filename + fileType;
        int fileIndex = 0;
        File file = new File(directory, name);

        // Each probe is a separate exists check, so the loop stops at the first gap in the
        // numbering, not after the highest existing number.
        while (file.exists()) {
            fileIndex++;
            name = filename + fileIndex + fileType;
            file = new File(directory, name);
        }

        return "file://" + directory + File.separator + name;
    }

    /**
     * Copies the file source asset description to the specified destination file
     * @param sourceFD source file asset descripter
     * @param destinationFile destination file
     */
    private static void copyAsset(AssetFileDescriptor sourceFD, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(sourceFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            // Copies in 8 KiB chunks and writes only len bytes of each read, because the last read
            // usually fills just part of the buffer.
            final byte[] buffer = new byte[8192];
            int len;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging, so copyPhotoToPictures can delete the
            // partial file.
            throw e;
        } finally {
            // Both streams are closed whether the copy succeeded or failed; closing the buffered
            // output also flushes its last chunk, so a failure here is rethrown as well.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds the asset path of the full-size photo at position from the photo_files array, which
     * is separate from the thumbnail array but indexed by the same grid position. The result
     * starts as the empty string, and callers test for it before copying, sharing or streaming.
     * position must be a valid index into that array.
     */
    private String getPhotoAssetPath(int position) {
        String asset = "";
        String[] photoAssets = getResources().getStringArray(R.array.Gallery59130_photo_files);

        if (photoAssets[position] != "") {
            asset = "Gallery59130" + "/" + "gallery_468175_333925_59130" + "/" + photoAssets[position];
        }

        return asset;
    }

    /**
     * Sets the photo at position as the wallpaper in one of two ways. Below API level 9, when
     * WallpaperSupport.isEnabled() is false, the asset is streamed straight into WallpaperManager.
     * Otherwise the photo is copied to Pictures, given a media store content URI and offered to a
     * set-as chooser; if no activity can take it, either WallpaperSupport's fallback opens or the
     * asset is streamed into WallpaperManager.
     */
    private void setAsWallpaper(int position) {

        if (wallpaperEnabled) {
            // On older Android versions, unless wallpaper support is enabled, the wallpaper is set directly from the asset
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isEnabled()) {
                final String assetName = getPhotoAssetPath(position);
                if (assetName != "") {
                    try {
                        // Raised before setStream, so the wallpaper-changed broadcast that follows
                        // finds it set and shows the success toast.
                        wallpaperSetPending = true;
                        final InputStream stream = getResources().getAssets().open(assetName);
                        try {
                            // setStream reads the stream synchronously, and the finally closes it
                            // even if that throws.
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returning here keeps the older path from also running the copy and chooser flow
                // below.
                return;
            }

            if (wallpaperEnabled) {

                final String assetName = getPhotoAssetPath(position);
                if (assetName != "") {

                    // wallpaperEnabled is true at this point, so the copy is always saved under
                    // the wallpaper base name.
                    final Uri fileUri = copyPhotoToPictures(position, wallpaperEnabled);
                    final File file = new File(fileUri.getPath());
                    final String path = file.getAbsolutePath();

                    // Looks for an existing media store row whose _data column equals the copied
                    // file's absolute path, so a file that is already indexed is reused rather
                    // than inserted again.
                    final Cursor cursor = this.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{path}, null);

                    Uri uri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // Builds the row's content URI by appending its id, for example 42, to the
                        // external images URI.
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        // Registers the new file by path alone; the insert returns the new row's
                        // content URI, or null, which leads to the failure toast below.
                        uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whether or not a row was found.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uri != null) {
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the app chosen from the chooser read and write the
                        // content URI it receives.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            // startActivity throws ActivityNotFoundException when nothing can
                            // handle the chooser, which sends control to the fallbacks below.
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // No activity was able to be found to handle the wallpaper intent, set the wallpaper programmatically
                            if (WallpaperSupport.hasFallback()) {
                                WallpaperSupport.openFallback(this);
                            } else {
                                try {
                                    if (assetName != "") {
                                        wallpaperSetPending = true;
                                        final InputStream stream = getResources().getAssets().open(assetName);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                } catch (IOException ex) {
                                    // Clearing the flag on failure stops a later wallpaper change
                                    // from anywhere else showing a success toast.
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException ne) {
                                    // ignored
                                }
                            }
                        }
                    } else {
                        // Reached when the media store neither had a row nor could add one,
                        // including when the copy failed and its file was deleted.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    }

    /**
     * Handles photo click, using reflection to find and start the detail view
     * @param position tapped photo position
     */
    @Override
    public final void onPhotoClick(int position) {
        // Class.forName looks up the detail activity by name at run time; if the class is not
        // found, the tap does nothing.
        try {
            // Create an Intent to open the Detail View when a photo is tapped from the Index View
            Class detailClass = Class.forName("com.elnorix.SeashellWallpapersHDG.Gallery59130_Content");
            Intent intent = new Intent(this, detailClass);

            // With CLEAR_TOP, if the detail activity is already in the task, the activities above
            // it are closed and it receives this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail view receives the tapped grid position under index_position.
            intent.putExtra("index_position", position);

            ActivityNavigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
            // detail view not available
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery59130_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids carry the adapter position set in the view holder's context menu, and group ids
        // choose the action.
        final int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // onRequestPermissionsResult matches request code 2 to resume the
                        // wallpaper action for selectedPosition.
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        final int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // When the user has refused before, an explanation dialog comes first,
                            // and the permission is requested only if they press OK; cancel leaves
                            // the action undone.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery59130.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, dialogOnClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogOnClickListener)
                                        .create()
                                        .show();
                                // Leaves the switch without setting the wallpaper; that happens
                                // later in onRequestPermissionsResult if the permission is
                                // granted.
                                break;
                            } else {
                                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            }
                        } else {
                            // The permission is already held, so the wallpaper is set at once for
                            // the stored position.
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                }
                // The view holder's menu adds only groups 1 and 3, so this case only consumes the
                // event.
                case 2: {
                    break;
                }
                case 3: {
                    Intent shareIntent = null;

                    if (shareEnabled) {
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetName = getPhotoAssetPath(position);
                            if (assetName != "") {
                                // The share URI is the app's asset provider authority followed by
                                // the asset path; unlike the wallpaper flow, nothing is copied to
                                // storage first.
                                Uri fileUri = Uri.parse("content://" + "com.elnorix.SeashellWallpapersHDG" + ".provider.FileAssetProvider/" + assetName);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                    }

                    if (shareIntent != null) {
                        // Share the file
                        startActivity(shareIntent);
                    }
                    break;
                }
                default: {
                    return super.onContextItemSelected(item);
                }
            }
            // Every handled group, even one that did nothing, reports the item as consumed.
            return true;
        }
        // Items carrying NO_POSITION go to the superclass untouched.
        return super.onContextItemSelected(item);
    }

    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * 0 selects a list and 1 a grid; onCreate falls back to a list for any other value.
     */
    private int layoutType = 1; // Grid view by default

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper can be set from this screen, and paired with the
        // unregister in onDestroy.
        this.registerReceiver(wallpaperChangedReceiver, wallpaperIntentFilter);

        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery59130_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Calculate grid view layout variables
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cells start at a third of the shorter screen side; the span is then rounded up to
            // cover the width and the cells resized to fill it. On a 1920 by 1080 display:
            // itemWidth = min(640, 360) = 360, and 1920/360 is 5 in integer division but 5.33 as a
            // double, so spanCount becomes 6 and itemWidth becomes 1920/6 = 320. On 1080 by 1920
            // the span stays 3 and itemWidth 360.
            itemWidth = Math.min(Math.round(display.getWidth() / 3), Math.round(display.getHeight() / 3));
            spanCount = Math.round(display.getWidth() / itemWidth);
            if (spanCount < ((double) display.getWidth() / itemWidth)) {
                spanCount++;
            }
            // Integer division can leave a few pixels unused, for example 1000/3 gives cells of
            // 333 with 1 pixel spare.
            itemWidth = display.getWidth() / spanCount;

            // Use fixed elements for content to improve performance
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }


            // Specify a layout manager
            recyclerView.setLayoutManager(layoutManager);

            // Specify an adapter containing each photo image within the index view
            photoAdapter = new PhotoAdapter(this, itemWidth, this);
            // The spacing decoration is added only in grid mode.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // Show an Ad if applicable
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Loads the banner again when delayed ad loading fires, into the same container onCreate
        // used.
        AdBannerLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate; since onCreate always registers, the receiver is
        // registered here.
        this.unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // selectedPosition still holds the position stored before the request; a
                    // denied or cancelled request leaves the wallpaper unset with no message.
                    setAsWallpaper(selectedPosition);
                }
                return;
            }
            default: {
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Inflates photo_index_main, which provides the recycler and contentAdLayout views that
        // onCreate looks up; without a recycler the grid setup is skipped.
        setContentView(R.layout.photo_index_main);
    }
}
