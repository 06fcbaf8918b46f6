package app.wallpaper.ui2

import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.content.Context
import app.home.center.CenterItemHolder
import util.DimensionUtils

class RoundOutlineProvider(
    val owner: Any?,
    val kind: Int
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val owner = owner
        when (kind) {
            1 -> {
                val width = view.getWidth()
                val height = view.getHeight()
                val context = (owner as Context)
                // 12dp corner radius, truncated to whole pixels
                val radius = TypedValue.applyDimension(1, 12f, context.resources.displayMetrics).toInt()
                outline.setRoundRect(0, 0, width, height, radius.toFloat())
            }
            else -> {
                val host = (owner as CenterItemHolder)
                // The radius is truncated to whole pixels before use, like kind 1.
                val radius = DimensionUtils.applyDimension(host.context, 1, 15).toInt()
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius.toFloat())
            }
        }
    }
}

/* Kind 0 (Material Chip internals) and the original kind 1/else casts: kept as text, their classes are not in this build.
import com.google.android.material.chip.Chip
import com.prisanex.app.activity.WallpaperFinishPagerActivity
import panels.PanelHost
import units.Dimensions
            // Without a material drawable the outline gets alpha 0, so no shadow is cast from it.
            0 -> {
                val material = (owner as Chip).e
                if (material != null) {
                    material.getOutline(outline)
                } else {
                    outline.setAlpha(0.0f)
                }
            }
                val context = (owner as WallpaperFinishPagerActivity)
                val host = (owner as PanelHost)
                val radius = Dimensions.toPixels(host.context(), 1, 15).toInt()
*/
