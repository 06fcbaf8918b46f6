/*
 * Binds one category page: inflate inflates fragment_item_list with the given parent and attach
 * flag, requires the grid, loading image and empty view by id, and casts the inflated view to
 * FrameLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.app.R
import com.prisanex.app.view.ListNoDataView

/** Views of fragment_item_list (one category's page): the grid, its loading image and empty view. */
class FragmentItemListBinding(
    @JvmField val root: FrameLayout,
    @JvmField val rvTheme: RecyclerView,
    @JvmField val loading: ImageView,
    @JvmField val empty: ListNoDataView,
) {
    companion object {
        /**
         * Static for Java callers, who can write FragmentItemListBinding.inflate(...) directly.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentItemListBinding {
            val view = inflater.inflate(R.layout.fragment_item_list, parent, attach)
            // A missing id throws NullPointerException naming the resource, so the binding never
            // holds a null view.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return FragmentItemListBinding(
                view as FrameLayout,
                find(R.id.item_list),
                find(R.id.item_list_loading),
                find(R.id.item_list_empty),
            )
        }
    }
}
