package app.centercontroller.callbacks

import android.content.Context

/**
 * A deferred task; [selector] picks which of the bundled actions [invoke] runs on [target] and [context].
 * Main code constructs selector 16 (WallpaperViewSetup, DIY export); the other selectors of this merged
 * class belonged to SDK code and are not carried. A branch marked WAITS is restored by whoever brings its
 * target class into the build (text: git show ce6029b:src/main/java/app/centercontroller/callbacks/TaggedTask.kt).
 */
class TaggedTask(
    val selector: Int,
    val target: Any?,
    val context: Any?,
) : () -> Any? {
    /**
     * Takes the Context before the target and swaps them into the primary order, so both
     * constructors build the same task.
     */
    constructor(selector: Int, context: Context, target: Any?) : this(selector, target, context)

    /**
     * Each branch casts target and context to the types that branch expects, so a task built with
     * the wrong pair for its selector fails with ClassCastException only when invoked.
     */
    override fun invoke(): Any? =
        when (selector) {
            /* WAITS DiyWallpaperActivity (creative): import androidx.lifecycle.lifecycleScope, kotlinx.coroutines.launch, java.io.File, FileStrings, DiyWallpaperActivity, DiyWallpaperFileTask
            16 -> {
                // The file contents are taken on the calling thread, before the coroutine is
                // launched on the activity's lifecycle scope.
                val data = FileStrings.fromFile(context as File)
                val activity = target as DiyWallpaperActivity
                activity.lifecycleScope.launch(block = DiyWallpaperFileTask(activity, data, null))
                Unit
            }
            */
            else -> throw IllegalArgumentException("selector $selector")
        }
}
