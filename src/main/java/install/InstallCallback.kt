package install

import com.prisanex.app.activity.WallpaperActivity

/**
 * What InstallDialog applies to: the wallpaper preview whose applyWallpaper(which) it calls with
 * the chosen screens (kind 0: a still wallpaper; other kinds: an AI image shown by the same screen).
 */
class InstallCallback(@JvmField val activity: WallpaperActivity, @JvmField val kind: Int)
