package app.download2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.elbelix.widget.wallpaper.R
import com.facebook.applinks.a_2

/**
 * The panel's music tile (layout item_home_center_audio): [primary] the edit icon, [secondary] the
 * background, [tertiary] the container, [controls] the transport row (a_2: c previous, a_5 next, b play)
 * and [transform] the title lines.
 */
class DownloadHolder(
    @JvmField val primary: ImageView,
    @JvmField val secondary: ImageView,
    @JvmField val tertiary: ConstraintLayout,
    @JvmField val controls: a_2,
    @JvmField val transform: Titles,
) {
    class Titles(@JvmField val songText: TextView, @JvmField val singerText: TextView)

    companion object {
        @JvmStatic
        fun bind(view: View): DownloadHolder {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DownloadHolder(
                find(R.id.iv_edit),
                find(R.id.iv_music_bg),
                find(R.id.tile_container),
                a_2(view, find<ImageView>(R.id.iv_next), find<ImageView>(R.id.iv_play), find<ImageView>(R.id.iv_prev)),
                Titles(find(R.id.song_text), find(R.id.singer_text)),
            )
        }
    }
}
