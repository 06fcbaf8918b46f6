/*
 * Shows one source group as a titled horizontal list with a "more" control, and holds the paging
 * counters that GroupScrollListener reads and updates. onAttached finds the three child views,
 * then sets up the list's layout manager, spacing and scroll listener. onBindPayload resets paging
 * to page 1. When views are bound, it shows the group's items under a title derived from the
 * group's type.
 */
package app.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import card.CardBinding
import app.home.center.CenterItemHolder
import app.home.center.SpacingItemDecoration
import app.media.AdTracker
import app.media2.MultiRoleHolder
import app.util.DimensionUtils
import app.wallpaper.ui.ClickActionListener

import com.prisanex.app.R
import com.prisanex.app.model.SourceGroup
import com.prisanex.app.view.GradientTextView

import content.type.ContentType

class SourceGroupViewHolder(
    viewTypeId: Int
) : CenterItemHolder(viewTypeId) {

    var groupKey: String? = null
    /**
     * Holds the more button, list and title as first, second and third; null until initBinding
     * succeeds.
     */
    var binding: CardBinding? = null
    var adapter: GuideAdapter? = null
    var position: Int = 0
    var groupType: Int = 0

    var groupLoader: MultiRoleHolder? = null
    /**
     * GroupScrollListener makes no request while this is null.
     */
    var loadParams: AdTracker? = null

    /**
     * Shared with GroupScrollListener, which ignores scrolls while isLoading is true and asks for
     * pageIndex + 1 only while hasMore holds and itemTotal is at least 20.
     */
    var isLoading: Boolean = false
    var pageIndex: Int = 0
    var hasMore: Boolean = false
    var itemTotal: Int = 0

    override fun onAttached() {
        val view = itemView ?: return
        initBinding(view)
        initGroupList()
    }

    override fun getLayoutId(): Int = R.layout.item_source_group

    override fun onBindPayload(pos: Int, rawData: Any?) {
        val data = rawData as SourceGroup
        position = pos
        // Size of the first page, or 0 when the list is null.
        itemTotal = data.list?.size ?: 0
        // Reset on every bind, because a recycled holder still carries the previous group's paging
        // state.
        pageIndex = 1
        hasMore = true
        isLoading = false
        val contentType = ContentType.fromValue(data.type)

        binding?.let { views ->
            (views.third as TextView).text = ContentType.titleFor(context, data.type)
            val newAdapter = GuideAdapter(contentType)
            adapter = newAdapter
            (views.second as RecyclerView).adapter = newAdapter
            // The items from data.list go into the new adapter, so a recycled row never shows the
            // previous group's items.
            @Suppress("UNCHECKED_CAST") (adapter as app.ui.adapter.BaseItemAdapter<Any?, *>?)?.setItems(data.list)
            (views.first as GradientTextView).setOnClickListener(ClickActionListener(21, this, data))
            adapter?.let { groupAdapter ->
                val hostType = ContentType.fromValue(data.type)
                groupAdapter.host = when (hostType) {
                    // NO_VALUE leaves the adapter without a host.
                    ContentType.NO_VALUE -> null
                    else -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge.c_2(
                        12, this, hostType
                    )
                }
            }
        }
    }

    // ------------- initialization ---------------

    private fun initBinding(view: View) {
        view as ConstraintLayout
        // missingId follows the lookup so the exception names the first absent view, checked in
        // the order guide_more, guide_list, guide_title_tv.
        var missingId = R.id.guide_more
        val moreView = ViewBindings.findChildViewById(view, R.id.guide_more) as GradientTextView?
        if (moreView != null) {
            missingId = R.id.guide_list
            val listView = ViewBindings.findChildViewById(view, R.id.guide_list) as RecyclerView?
            if (listView != null) {
                missingId = R.id.guide_title_tv
                val titleView = ViewBindings.findChildViewById(view, R.id.guide_title_tv) as TextView?
                if (titleView != null) {
                    binding = CardBinding(7, moreView, listView, titleView)
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private fun initGroupList() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding?.let { binding ->
            (binding.second as RecyclerView).layoutManager = layoutManager
        }

        val space = DimensionUtils.dpToPx(context, 1, 8f).toInt()
        // The first spacing value is 0 here, whereas the category row passes twice the converted
        // 8f value.
        binding?.let { binding ->
            (binding.second as RecyclerView).addItemDecoration(SpacingItemDecoration(0, space, 1))
        }
        binding?.let { binding ->
            (binding.second as RecyclerView).addOnScrollListener(GroupScrollListener(layoutManager, this))
        }
    }
}
