/*
 * Shows one category of a SourceGroup as a titled horizontal list with a "more" control, and holds
 * the paging counters that CategoryScrollListener reads and updates. onAttached looks up the three
 * child views, then sets up the list's layout manager, spacing and scroll listener. onBindPayload
 * fills those views for a group and resets paging to page 1. If binding is null, onBindPayload
 * still updates the counters but touches no views.
 */
package app.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.bridge.DelegatingHandler
import app.home.center.CenterItemHolder
import app.home.center.SpacingItemDecoration
import app.media2.MultiRoleHolder
import app.media3.MediaHandler
import app.util.DimensionUtils
import app.wallpaper.ui.ClickActionListener

import com.prisanex.app.R
import com.prisanex.app.model.SourceGroup
import com.prisanex.app.view.GradientTextView

import content.type.ContentType

class CategoryRecommendViewHolder(
    layoutId: Int
) : CenterItemHolder(layoutId) {

    /**
     * Stores the more button, list and title as first, second and third; null until initBinding
     * succeeds.
     */
    var binding: MediaHandler? = null
    var adapter: GuideAdapter? = null
    var position: Int = 0
    var categoryKey: String? = null
    var categoryType: Int = 0

    var categoryLoader: MultiRoleHolder? = null
    var loadingParams: DelegatingHandler? = null

    /**
     * Shared with CategoryScrollListener, which ignores scrolls while isLoading is true and
     * requests pageIndex + 1 only while hasMore is true and itemTotal is at least 10.
     */
    var isLoading: Boolean = false
    var pageIndex: Int = 0
    var hasMore: Boolean = false
    var itemTotal: Int = 0

    override fun onAttached() {
        val view = itemView ?: return
        // initBinding must run first because initCategoryList reads binding.
        initBinding(view)
        initCategoryList()
    }

    override fun getLayoutId(): Int = R.layout.item_category_recommend
    override fun onBindPayload(itemPosition: Int, data: Any?) {
        // The payload must be a non-null SourceGroup or this cast throws.
        val group = data as SourceGroup
        position = itemPosition
        // Size of the first page; a list of 8 items leaves itemTotal at 8, so the scroll listener
        // never loads more for this row.
        itemTotal = group.list?.size ?: 0
        // With no category, only position and itemTotal change, and the paging fields keep the
        // values from the previous bind.
        group.category?.let { categoryItem ->
            val type = categoryItem.type

            val contentType = ContentType.fromValue(type)
            categoryKey = categoryItem.key
            categoryType = categoryItem.type
            // The bound group counts as page 1, so the first scroll-triggered request asks for
            // page 2.
            pageIndex = 1
            hasMore = true
            isLoading = false

            binding?.let { views ->
                (views.third as TextView).text = categoryItem.name
                // A new adapter on each bind keeps a recycled row from showing the previous
                // group's items.
                val newAdapter = GuideAdapter(contentType)
                adapter = newAdapter
                (views.second as RecyclerView).adapter = newAdapter
                @Suppress("UNCHECKED_CAST") (adapter as app.ui.adapter.BaseItemAdapter<Any?, *>?)?.setItems(group.list)

                (views.first as GradientTextView).setOnClickListener(ClickActionListener(20, categoryItem, this))
                // NO_VALUE leaves the adapter without a host; any other type gets one built with
                // this holder.
                adapter?.host = when (contentType) {
                    ContentType.NO_VALUE -> null
                    else -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2(
                        13, this, contentType
                    )
                }
            }
        }
    }

    // --------------- initialization ---------------

    private fun initBinding(view: View) {
        view as ConstraintLayout
        // missingId follows the lookup so the exception names the first absent view; if guide_list
        // is missing, the message names guide_list.
        var missingId = R.id.guide_more
        val moreView = ViewBindings.findChildViewById(view, R.id.guide_more) as GradientTextView?
        if (moreView != null) {
            missingId = R.id.guide_list
            val listView = ViewBindings.findChildViewById(view, R.id.guide_list) as RecyclerView?
            if (listView != null) {
                missingId = R.id.guide_title_tv
                val titleView = ViewBindings.findChildViewById(view, R.id.guide_title_tv) as TextView?
                if (titleView != null) {
                    binding = MediaHandler(moreView, listView, titleView)
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private fun initCategoryList() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding?.run {
            (second as RecyclerView).layoutManager = layoutManager
        }

        // The 8f value goes through DimensionUtils.dpToPx and is truncated; if that yields 21.0,
        // the decoration gets 42 and 21.
        val space = DimensionUtils.dpToPx(context, 1, 8f).toInt()
        binding?.run {
            (second as RecyclerView).addItemDecoration(
                SpacingItemDecoration(space * 2, space, 1)
            )
        }
        binding?.let { binding ->
            (binding.second as RecyclerView).addOnScrollListener(CategoryScrollListener(layoutManager, this))
        }
    }
}
