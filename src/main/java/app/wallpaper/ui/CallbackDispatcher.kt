package app.wallpaper.ui

/**
 * One function object whose branch is chosen by kind. target and p1 are cast per branch, so
 * pairing a kind with the wrong target type throws ClassCastException. Main code constructs kinds 0
 * (ControlFragment), 3 (FullscreenPopupView), 8 (MusicDetailsControllerView) and 29
 * (AdmConfigSearchActivity, the else branch); the other kinds of this merged class belonged to SDK
 * code and are not carried. A branch marked WAITS is restored by whoever brings its target class
 * into the build, in the same commit (text: git show ce6029b:src/main/java/app/wallpaper/ui/CallbackDispatcher.kt).
 */
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            /* WAITS ControlFragment (overlay): import androidx.viewpager2.widget.ViewPager2, app.ads.DeepLinkManager, app.wallpaper.event.JumpTargetEvents, com.prisanex.app.fragment.ControlFragment, com.prisanex.app.model.{CategoryInfo, JumpTargetData}
            0 -> {
                // A null jump target does nothing and leaves the pending jump state in place.
                val data = p1 as JumpTargetData?
                if (data != null) {
                    val fragment = target as ControlFragment
                    val categories = fragment.items
                    // Pending state is cleared only for "control" targets with a non-empty list,
                    // even when no category key matches.
                    if (data.type == "control" && !categories.isNullOrEmpty()) {
                        val target = categories.firstOrNull { cat ->
                            (cat as CategoryInfo).key == data.categoryKey
                        }
                        if (target != null) {
                            val index: Int = categories.indexOf(target)
                            if (index != -1) {
                                // The page switch is posted to the pager instead of running inside
                                // this callback.
                                val binding = fragment.getBinding()
                                (binding.pager as ViewPager2).post(
                                    DeferredTask(index, 1, fragment),
                                )
                            }
                        }
                        // Both pending holders are cleared so the same jump is consumed once.
                        DeepLinkManager.pendingJumpTarget = null
                        JumpTargetEvents.pending.value = null
                    }
                }
            }
            */
            /* WAITS HomeCenterAdapter (overlay): import app.home.center.HomeCenterAdapter, app.wallpaper.grid.SpanSize, com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
            3 -> {
                val index = p1 as Int
                // Out-of-range positions fall back to 1x1 instead of throwing. For example, -1 or
                // items.size gives SpanSize(1, 1).
                if (index >= 0) {
                    val items = (target as HomeCenterAdapter).items
                    if (index < items.size) {
                        // 根据不同的type返回不同的SpanSize
                        return when (items[index].type) {
                            HomeCenterControllerType.NETWORK_GROUP,
                            HomeCenterControllerType.MUSIC -> SpanSize(2, 2)

                            HomeCenterControllerType.BRIGHTNESS,
                            HomeCenterControllerType.VOLUME -> SpanSize(1, 2)

                            HomeCenterControllerType.DO_NOT_DISTURB -> SpanSize(2, 1)

                            else -> SpanSize(1, 1)
                        }
                    }
                }
                return SpanSize(1, 1)
            }
            */
            /* WAITS MusicDetailsControllerView (overlay): import android.widget.TextView, com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView
            8 -> {
                val progress = p1 as Float
                val fragment = target as MusicDetailsControllerView
                // Progress is a fraction of duration. With 0.25 and a duration of 200000 the
                // result is 50000.
                val progressValue = (progress * fragment.musicInfo.duration).toLong()
                (fragment.binding.progressText as TextView).text =
                    MusicDetailsControllerView.formatTime(progressValue)
                return Unit
            }
            */
            /* WAITS AdmConfigSearchActivity (settings), kind 29: import android.widget.EditText, androidx.lifecycle.lifecycleScope, app.configsearch.ConfigSearchJob, com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity, kotlinx.coroutines.launch
            else -> {
                p1 as String
                val action = target as AdmConfigSearchActivity
                // The search key comes from the input field, not the String argument. It is
                // assigned before the job is launched.
                action.searchKey = (action.binding.searchInput as EditText).text.toString()
                action.lifecycleScope.launch(block = ConfigSearchJob(action, null))
                return Unit
            }
        }
            */
        }
        return Unit
    }
}
