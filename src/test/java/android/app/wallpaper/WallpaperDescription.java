/*
 * Stand-in for a class of the host: Robolectric 4.18.1's WallpaperManager shadow names
 * android.app.wallpaper.WallpaperDescription (API 36) in its methods, which the SDK 35 jar that the tests run on
 * lacks; without it no WallpaperManager can be had. Nothing uses it.
 */
package android.app.wallpaper;

/**
 * The package and class name must stay exactly as the shadow refers to them.
 */
public final class WallpaperDescription {
}
