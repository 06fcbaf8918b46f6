package listener

import android.view.View
import app.ui2.DiyEditClickListener
import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.model.DiyLiveImageMode

/**
 * Kind 17: the transform frame's "replace" button opens the picker for the selected block, cropped to
 * the block's size.
 */
class ModeActionClickListener(
    private val kind: Int,
    private val activity: DiyWallpaperActivity,
    private val mode: DiyLiveImageMode,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val block = activity.binding.diyContainer.getChildAt(mode.index)
        DiyEditClickListener(activity, mode.index, (block?.width ?: 0).toFloat(), (block?.height ?: 0).toFloat()).onClick(v)
    }
}
