package com.smaato.sdk.core.remoteconfig.publisher

/**
 * The app's three-view binding under its minified name: AnimationImageView's layout
 * (a = PAG view, b = close image, c = open image).
 */
class b_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?) {
    companion object {
        /** The panel's slider tile (layout item_home_center_slider): a = edit icon, b = container, c = SeekBarControlView. */
        @JvmStatic
        fun r(view: android.view.View): b_2 {
            fun find(id: Int): android.view.View = androidx.viewbinding.ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return b_2(
                find(com.elbelix.widget.wallpaper.R.id.iv_edit),
                find(com.elbelix.widget.wallpaper.R.id.tile_container),
                find(com.elbelix.widget.wallpaper.R.id.seek_bar),
            )
        }
    }
}
