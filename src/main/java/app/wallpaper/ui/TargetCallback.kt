/*
 * Acts as an image-load target that sends a loaded bitmap or drawable to the AI tab fragment, a
 * details controller view's background or the control download screen, chosen by kind. Success is
 * routed through a single when over kind; on failure only kind 0 changes the UI. Heavier work for
 * kinds 0 and 5 runs on Dispatchers.IO in the owner's lifecycleScope, so it is cancelled when that
 * owner's lifecycle ends.
 */
package app.wallpaper.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.image.ResourceTarget
import app.ui2.ControlBitmapSaveJob
import com.monti.lib.pag.PagAnimationImageView
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.NetworkDetailsControllerView
import com.prisanex.app.R
import com.prisanex.app.activity.ControlDownloadActivity
import com.prisanex.app.fragment.AiFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * kind selects both the target's type and the resource's type: main code builds 0 (AI tab, bitmap),
 * 1 (music details, drawable), 2 (network details, drawable) and 5 (the control download screen's
 * backdrop, bitmap). A mismatched kind throws ClassCastException.
 */
class TargetCallback<T : Any>(
    private val target: Any,
    private val kind: Int
) : ResourceTarget<T>() {

    private fun showPlaceholder(view: Drawable) {}
    private fun showError(view: Drawable) {}
    private fun showFallback(view: Drawable) {}
    private fun hideProgress(any: Drawable) {}
    private fun clearBackground(any: Drawable) {}
    private fun resetPlaceholder(any: Drawable) {}
    private fun restoreDefault(any: Drawable) {}
    private fun applyFallback(any: Drawable) {}

    /**
     * Casts resource and target according to kind before using them; any kind other than 0, 1, 2
     * or 5 throws IllegalArgumentException.
     */
    override fun onResourceReady(resource: Any) {
        when (kind) {
            0 -> {
                val bitmap = resource as Bitmap
                val fragment = target as AiFragment
                // When keyState is 0, the loaded bitmap is dropped and nothing is shown.
                if (fragment.keyState != 0) {
                    if (fragment.userInfo.nsfw) {
                        // The nsfw path coarsens the bitmap off the main thread, and
                        // scaleBitmapTask switches back to Main to display it; otherwise the image
                        // is shown at once.
                        fragment.lifecycleScope.launch(Dispatchers.IO) {
                            scaleBitmapTask(fragment, bitmap)
                        }
                    } else {
                        AiFragment.showGeneratedImage(fragment, bitmap)
                    }
                }
            }
            1 -> {
                val drawable = resource as Drawable
                val fragment = target as MusicDetailsControllerView
                (fragment.binding.backgroundLayout as ConstraintLayout).setBackground(drawable)
            }

            2 -> {
                val drawable = resource as Drawable
                val fragment = target as NetworkDetailsControllerView
                // views.adUnitManager holds the details' background layout (layout6).
                ((fragment.views.adUnitManager as ConstraintLayout).setBackground(drawable))
            }

            5 -> {
                val bitmap  = resource as Bitmap
                val activity = target as ControlDownloadActivity
                (activity.binding.loadingView as PagAnimationImageView).setVisibility(View.GONE)
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    ControlBitmapSaveJob(activity, bitmap).invoke(this)
                }
            }

            else -> throw IllegalArgumentException("TargetCallback kind $kind")
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (kind == 0) {
            val fragment = target as AiFragment
            // A fragment with no activity returns early, since getColor below needs a Context.
            val act = fragment.activity ?: return
            // 加载失败时显示提示与重试按钮
            val binding = fragment.binding
            // Replaces the image with a failure hint and a retry button, shown in grey 14sp text.
            binding.imgHint.visibility = View.VISIBLE
            binding.aiImg.visibility = View.GONE
            binding.btnTry.visibility = View.VISIBLE
            binding.hint1.visibility = View.VISIBLE
            binding.imgHint.setImageResource(R.drawable.ic_ai_load_failed)
            binding.hint1.textSize = 14f
            val color = ContextCompat.getColor(act, R.color.ai_hint_grey)
            binding.hint1.setTextColor(color)
            binding.hint1.text = fragment.resources.getString(R.string.ai_load_failed)
        }
    }
}
