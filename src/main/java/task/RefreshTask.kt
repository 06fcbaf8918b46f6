package task

import android.graphics.BitmapFactory
import android.view.View
import android.widget.RelativeLayout
import app.ui2.DiyEditClickListener
import app.widget.EditableMaskView
import com.prisanex.app.activity.DiyWallpaperActivity
import helper.DiyImageLoader

/**
 * Kind 7 (posted by DiyWallpaperActivity.scheduleRefresh): lays out the DIY blocks in diyContainer,
 * one EditableMaskView per content image of the template (child i = block i), placed by the
 * template's frame ratios, clipped by its mask and showing the block's current image. Custom blocks
 * open the picker when tapped. With [invalidate], blocks whose image differs from the last save are
 * marked changed (they are written on the next save).
 */
class RefreshTask(
    private val activity: DiyWallpaperActivity,
    private val invalidate: Boolean,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val model = activity.liveWallpaperModel ?: return
        if (activity.isDestroyed) return
        val container = activity.binding.diyContainer
        // Before the first layout the container has no size yet: the template's own size is used.
        val width = if (container.width > 0) container.width else 886
        val height = if (container.height > 0) container.height else 1920
        val indices = model.originalContentImageMap.keys.sorted()
        for (index in indices) {
            var view = container.getChildAt(index) as? EditableMaskView
            if (view == null) {
                view = EditableMaskView(activity)
                view.mapIndex = index
                container.addView(view)
            }
            val ratio = model.getFrameRatio(index)
            val params = RelativeLayout.LayoutParams(
                maxOf(1, (ratio.widthRatio * width).toInt()),
                maxOf(1, (ratio.heightRatio * height).toInt()),
            )
            params.leftMargin = (ratio.xRatio * width).toInt()
            params.topMargin = (ratio.yRatio * height).toInt()
            view.layoutParams = params
            view.lottieWidth = params.width
            view.lottieHeight = params.height
            view.custom = model.wallpaperConfig?.getCustom(index) == true
            val path = model.getContentImageMapIndex(index)
            if (view.lastSaveContentUrl == null) view.lastSaveContentUrl = path
            if (path != null && path != view.contentUrl) {
                view.contentUrl = path
                view.binding.image.setImageBitmap(DiyImageLoader.decode(path))
            }
            if (invalidate && path != view.lastSaveContentUrl) view.change = true
            view.maskBitmap = model.maskImageMap[index]?.let { DiyImageLoader.decode(it) }
            val border = model.borderImageMap[index]?.let { BitmapFactory.decodeFile(it) }
            view.binding.border.setImageBitmap(border)
            view.binding.border.visibility = if (border != null) View.VISIBLE else View.GONE
            if (view.custom) {
                view.setOnClickListener(DiyEditClickListener(activity, index, params.width.toFloat(), params.height.toFloat()))
            }
        }
    }
}
