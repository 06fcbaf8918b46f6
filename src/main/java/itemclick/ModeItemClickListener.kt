package itemclick

import com.prisanex.app.activity.DiyWallpaperActivity

/** A tap on an image of the DIY editor's row selects that block (and puts the transform frame on it). */
class ModeItemClickListener(private val activity: DiyWallpaperActivity) {
    fun onItemClick(position: Int) {
        activity.selectModeItem(position)
    }
}
