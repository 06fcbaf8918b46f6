package android.app.wallpaper

/**
 * Stands for the SDK 36 class of this name, for the tests only: Robolectric 4.18.1's WallpaperManager
 * shadow names it in a method signature, and the SDK 35 runtime (android-all) has no such class, so
 * the shadow fails to load (robolectric issue 11520). An Android build finds it in the compile SDK's
 * android.jar; this Maven build has none, so the class is declared here. Nothing uses it.
 */
class WallpaperDescription
