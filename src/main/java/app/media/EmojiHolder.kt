package app.media

import android.view.View

/**
 * Views of the apply-success page (WallpaperFinishPagerActivity, layout 2131558451): first = the
 * banner ad, second = close button, third = done button, fourth = the applied wallpaper image.
 */
class EmojiHolder {
    @JvmField
    var first: View? = null

    @JvmField
    var second: View? = null

    @JvmField
    var third: View? = null

    @JvmField
    var fourth: View? = null
}
