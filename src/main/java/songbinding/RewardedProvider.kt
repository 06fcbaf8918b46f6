/*
 * Holds the song card's title and singer views, looked up once under a single root by bind.
 */
package songbinding

import android.view.View
import android.widget.TextView
import com.elbelix.widget.wallpaper.centercontroller.R

/** The music card's song lines (layout music_song_info): title and singer. */
class RewardedProvider(@JvmField val root: View, @JvmField val titleText: TextView, @JvmField val singerText: TextView) {
    companion object {
        /**
         * Both ids must exist under root, since a missing view fails the non-null constructor
         * parameters.
         */
        @JvmStatic
        fun bind(root: View): RewardedProvider = RewardedProvider(
            root, root.findViewById(R.id.tv_song_title), root.findViewById(R.id.tv_song_singer)
        )
    }
}
