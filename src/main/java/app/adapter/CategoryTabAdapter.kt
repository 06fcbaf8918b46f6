/*
 * Builds the tab strip for a pager of categories. The category list is taken once from the pager's
 * own adapter, and each row shows one category name. The row matching the pager's current page is
 * marked selected, and holders get the locale language read at construction.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.e0_2
import androidx.viewpager2.widget.ViewPager2
import app.control.GridPickerDialogFragment
import app.wallpaper.ui.ClickActionListener
import com.prisanex.app.R
import com.prisanex.app.model.CategoryInfo
import java.util.Locale

class CategoryTabAdapter(
    val activity: FragmentActivity,
    val pager: ViewPager2,
    val callback: GridPickerDialogFragment
) : e0_2<CategoryTabHolder>() {
    val language: String = Locale.getDefault().language
    var categories: List<CategoryInfo> = emptyList()

    init {
        // The list is copied only if the pager already has a CategoryPagerAdapter with non-null
        // categories; otherwise the strip stays empty. Later changes to that adapter's list are
        // not seen here.
        pager.adapter?.let { adapter ->
            if (adapter is CategoryPagerAdapter) {
                adapter.categories?.let {
                    categories = it
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_category_tab
    }

    override fun onBindViewHolder(holder: CategoryTabHolder, position: Int) {
        categories[position].name?.let {
            holder.titleView.text = it
            // Selection follows the pager: with currentItem 2, only the third tab is selected.
            holder.itemView.isSelected = pager.currentItem == position
            holder.itemView.setOnClickListener(ClickActionListener(18, this, holder))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryTabHolder {
        return CategoryTabHolder(
            this, LayoutInflater.from(
                activity
            ).inflate(viewType, parent, false),
            language
        )
    }
}
