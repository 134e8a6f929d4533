package android.app.wallpaper;

/**
 * Host fix: Robolectric 4.18.1's wallpaper shadow names this API 36 type, which the SDK 35
 * runtime lacks; without it WallpaperManager cannot load under the host at all.
 */
public final class WallpaperDescription {
}
