/*
 * Binds one guide page: inflate inflates fragment_guide with no parent and looks up the language
 * container, the language list and the picture by id, fields both page kinds share.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.app.R

/** One guide page's views (R.layout.fragment_guide): the language list page or a picture page. */
class FragmentGuideBinding(
    val root: View,
    val languageLayout: View,
    val languageList: RecyclerView,
    val guideImage: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentGuideBinding {
            // With no parent and attachToRoot false, the root comes back detached.
            val root = inflater.inflate(R.layout.fragment_guide, null, false)
            return FragmentGuideBinding(
                root,
                root.findViewById(R.id.language_layout),
                root.findViewById(R.id.language_list),
                root.findViewById(R.id.guide_image),
            )
        }
    }
}
