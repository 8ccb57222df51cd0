// Placeholder for a class of a later Android that Robolectric 4.18.1's WallpaperManager shadow names but
// the SDK 35 jar lacks; without it, WallpaperManager can't load under Robolectric. Nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
