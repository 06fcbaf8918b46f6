package app.wallpaper.ui

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

// One collector shared by several flows; [kind] selects what an emitted value does to [target].
// Main code builds kind 0 (WallpaperListFragment's load states), kind 1 (a category page's load states) and
// kind 2 (ControlGuideDialog's control events); the SDK kinds are not kept.
class CollectorAdapter(val target: Any?, val kind: Int) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Each branch casts target and value to the types its kind expects, so a mismatched pair
        // fails with ClassCastException on the first emit.
        when (kind) {
            0 -> when ((value as P2.w_2).refresh) {
                is P2.S_2 -> {
                    // still loading: the views stay as they are
                }
                is P2.T_2 -> {
                    val binding2 = (target as WallpaperListFragment).binding
                    binding2.empty.visibility = View.GONE
                    binding2.rvTheme.visibility = View.VISIBLE
                    binding2.loading.visibility = View.GONE
                    // The empty view is disabled as well as hidden, and Q_2 enables it again.
                    binding2.empty.setEnabled(false)
                }
                is P2.Q_2 -> {
                    val binding2 = (target as WallpaperListFragment).binding
                    binding2.empty.visibility = View.VISIBLE
                    binding2.rvTheme.visibility = View.GONE
                    binding2.loading.visibility = View.GONE
                    binding2.empty.setEnabled(true)
                }
            }
            1 -> when ((value as P2.w_2).refresh) {
                is P2.S_2 -> {
                    // still loading: the views stay as they are
                }
                is P2.T_2 -> {
                    val binding2 = (target as ItemListFragment).binding
                    binding2.empty.visibility = View.GONE
                    binding2.rvTheme.visibility = View.VISIBLE
                    binding2.loading.visibility = View.GONE
                    binding2.empty.setEnabled(false)
                }
                is P2.Q_2 -> {
                    val binding2 = (target as ItemListFragment).binding
                    binding2.empty.visibility = View.VISIBLE
                    binding2.rvTheme.visibility = View.GONE
                    binding2.loading.visibility = View.GONE
                    binding2.empty.setEnabled(true)
                }
            }
            2 -> {
                // Only true acts; false leaves the guide hints as they are.
                if (value as Boolean) {
                    val dialog = target as app.control.ControlGuideDialog
                    (dialog.binding.scheduler as com.monti.lib.pag.PagAnimationView).setVisibility(View.GONE)
                    (dialog.binding.scheduler as com.monti.lib.pag.PagAnimationView).stop()
                    (dialog.binding.request as android.widget.TextView).setVisibility(View.GONE)
                    (dialog.binding.lock as android.widget.TextView).setVisibility(View.GONE)
                }
            }
            else -> throw IllegalArgumentException("CollectorAdapter kind $kind")
        }
    }
}
