package android.app.wallpaper;

/**
 * The host's gap, on the test class path only: Robolectric 4.18.1's WallpaperManager shadow names this
 * API 36 class, which android-all 15 lacks.
 */
public final class WallpaperDescription {
}
