// The host's part: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which
// SDK 35 lacks, and WallpaperManager can't load under it without a class of this name.
package android.app.wallpaper

/**
 * The class body stays empty; none of its members is used.
 */
class WallpaperDescription
