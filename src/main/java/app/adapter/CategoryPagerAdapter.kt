/*
 * Supplies one list page per category to a pager: the page count is the size of categories, and
 * each page is a new ItemListFragment. Its arguments carry the category key, the current
 * sourceType name, its position and fromDiy. Both categories and sourceType are read when a page
 * is created, so pages that already exist keep the values they were built with.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.wallpaper.ui.ItemListFragment
import com.prisanex.app.model.CategoryInfo
import content.type.ContentType
import pager.PagerAdapterBase

class CategoryPagerAdapter(
    activity: FragmentActivity,
    type: ContentType,
    private val fromDiy: Boolean,
) :
    PagerAdapterBase(activity) {
    var sourceType: ContentType = type

    var categories: List<CategoryInfo> = emptyList()

    override fun getItemCount(): Int = categories.size

    override fun createFragment(position: Int): Fragment {
        val categoryKey = categories[position].key

        // 创建并配置Fragment
        val fragment = ItemListFragment()
        val bundle = com.mbridge.msdk.config.component.common.express.node.k_2.o("list_key", categoryKey)
        val types = sourceType
        bundle.putString("list_type", types.name)
        bundle.putInt("list_position", position)
        bundle.putBoolean("from_diy", fromDiy)
        fragment.arguments = bundle

        return fragment
    }

    /**
     * 获取页面标题
     */
    fun getCategoryName(position: Int): String {
        // A null name yields an empty string, and a position outside categories throws.
        return categories[position].name ?: ""
    }
}
