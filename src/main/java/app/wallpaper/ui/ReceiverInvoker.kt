package app.wallpaper.ui

/**
 * Lazily evaluated actions bound to [target]; [kind] selects which one. Main code constructs kinds
 * 3 (ItemListFragment), 9 (MusicDetailsControllerView), 10 (SourceSearchViewModel) and 28
 * (AdmConfigSearchActivity); the other kinds of this merged class belonged to SDK code and are not
 * carried. A branch marked WAITS is restored by whoever brings its target class into the build, in
 * the same commit (text: git show ce6029b:src/main/java/app/wallpaper/ui/ReceiverInvoker.kt).
 */
class ReceiverInvoker(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * target must have the type that kind casts it to, or a ClassCastException is thrown.
     */
    override operator fun invoke(): Any? {
        when (kind) {
            /* WAITS app.wallpaper.ui.ItemListFragment (browse): import app.adapter.WallpaperPagingAdapter
            3 -> {
                val f = target as ItemListFragment
                return WallpaperPagingAdapter(f.listType, f.getLifecycle(), f.showLabel, true)
            }
            */

            /* WAITS MusicDetailsControllerView (overlay): import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView
            9 -> {
                (target as MusicDetailsControllerView).seekStartListener?.invoke()
                return Unit
            }
            */

            /* WAITS app.source.SourceSearchViewModel (browse): import app.source.SourceSearchViewModel, com.prisanex.app.model.SourceBriefPagingSource
            10 -> return SourceBriefPagingSource(target as SourceSearchViewModel)
            */

            /* WAITS AdmConfigSearchActivity (settings): import androidx.recyclerview.widget.RecyclerView, com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
            28 -> {
                val activity = target as AdmConfigSearchActivity
                // currentFocus may be null. Focus is also cleared on the list itself.
                activity.currentFocus?.clearFocus()
                (activity.binding.e as RecyclerView).clearFocus()
                return Unit
            }
            */
        }
        // Only kinds not handled above reach this line, and they get target back unchanged.
        return target
    }
}
