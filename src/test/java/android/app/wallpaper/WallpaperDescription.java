package android.app.wallpaper;

/**
 * Stand-in for a class of Android 16 that Robolectric 4.18.1's ShadowWallpaperManager names in
 * its methods. The SDK 35 jar lacks it, and without it WallpaperManager fails to load in tests.
 */
public final class WallpaperDescription {
}
