package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bridge.DelegatingHandler
import app.home.center.HomeCenterViewHolder
import app.media.AdTracker
import app.media2.MultiRoleHolder
import app.wallpaper.ui.SearchFragment
import com.google.android.material.chip.ChipGroup
import com.prisanex.app.R
import com.prisanex.app.model.CategoryRecommend
import com.prisanex.app.model.HotTag
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.model.SourceGroup
import content.type.ContentType

/**
 * The search page's list (SearchFragment). Before a search: the hot tags, the recent searches
 * (PREF_KEY_SEARCH_KEY, newest first) and the recommended categories. After one: the results
 * grouped by type in the order of remote config android_search_category (SourceGroup.fromMap),
 * then the categories that match; no result at all gives the SEARCH_EMPTY line above the
 * recommendations. The result and category rows are the app's row holders (SourceGroupViewHolder,
 * CategoryRecommendViewHolder: a horizontal list that loads its next pages at its end; "more" opens
 * SearchSourceListActivity). Rows are SourceGroups whose type is a ContentType code (the SEARCH_* codes for the page's own rows).
 */
class SearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** Kind 1: hands a clicked item to the fragment's card click (MultiRoleHolder.onItemClicked). */
    var clickHandler: MultiRoleHolder? = null

    /** Ties the rows to the page that owns them: its owner is the SearchFragment (tags, history, the groups' load-more). */
    var adTracker: AdTracker? = null

    /** The page the recommended-category rows load their next pages for. */
    var delegatingHandler: DelegatingHandler? = null

    /** The words of the search shown, null while the page shows its start content. */
    var searchKey: String? = null
    val rows = ArrayList<SourceGroup>()
    var hotTags: List<HotTag>? = null
    var history: List<String>? = null

    /**
     * [key] null = the start content (hot tags, history, recommended categories); otherwise the
     * results of that search: [typeList] grouped in the order of [types] (null: the remote config's
     * android_search_category order) and the matching [categories].
     */
    fun update(
        key: String?,
        types: List<Int>?,
        hotTags: List<HotTag>?,
        history: List<String>?,
        typeList: Map<String, List<SourceBrief>>?,
        categories: List<CategoryRecommend>?,
    ) {
        searchKey = key
        this.hotTags = hotTags
        this.history = history
        rows.clear()
        if (key == null) {
            if (!hotTags.isNullOrEmpty()) rows.add(SourceGroup(ContentType.SEARCH_HOT_TAG.type, null))
            if (!history.isNullOrEmpty()) rows.add(SourceGroup(ContentType.SEARCH_HISTORY.type, null))
        } else {
            val groups = if (types == null) SourceGroup.fromMap(typeList)
            else types.mapNotNull { type -> typeList?.get("$type")?.let { SourceGroup(type, it) } }
            rows.addAll(groups.filter { !it.list.isNullOrEmpty() })
            if (rows.isEmpty() && categories.isNullOrEmpty()) rows.add(SourceGroup(ContentType.SEARCH_EMPTY.type, null))
        }
        val shown = categories?.filter { !it.resourceList.isNullOrEmpty() }
        if (!shown.isNullOrEmpty()) {
            rows.add(SourceGroup(ContentType.SEARCH_RECOMMEND_TITLE.type, null))
            shown.forEach { rows.add(SourceGroup(ContentType.SEARCH_CATEGORY_RECOMMEND.type, it.resourceList, it)) }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = when (rows[position].type) {
        ContentType.SEARCH_HOT_TAG.type, ContentType.SEARCH_HISTORY.type -> VIEW_TAGS
        ContentType.SEARCH_EMPTY.type, ContentType.SEARCH_RECOMMEND_TITLE.type -> VIEW_TEXT
        ContentType.SEARCH_CATEGORY_RECOMMEND.type -> VIEW_RECOMMEND
        else -> VIEW_GROUP
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The result and category rows are the app's row holders, with the page's card click and load-more.
        if (viewType == VIEW_GROUP) {
            val row = SourceGroupViewHolder(viewType)
            val view = row.createView(parent)
            row.groupLoader = clickHandler
            row.loadParams = adTracker
            return HomeCenterViewHolder(view, row)
        }
        if (viewType == VIEW_RECOMMEND) {
            val row = CategoryRecommendViewHolder(viewType)
            val view = row.createView(parent)
            row.categoryLoader = clickHandler
            row.loadingParams = delegatingHandler
            return HomeCenterViewHolder(view, row)
        }
        val layout = if (viewType == VIEW_TAGS) R.layout.item_search_tags else R.layout.item_search_text
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val view = holder.itemView
        val context = view.context
        when (getItemViewType(position)) {
            VIEW_TAGS -> {
                val isHistory = row.type == ContentType.SEARCH_HISTORY.type
                view.findViewById<TextView>(R.id.search_tags_title)
                    .setText(if (isHistory) R.string.search_history else R.string.search_hot)
                val words = if (isHistory) history.orEmpty().asReversed() else hotTags.orEmpty().mapNotNull { it.name }
                val group = view.findViewById<ChipGroup>(R.id.search_tags)
                group.removeAllViews()
                for (word in words) {
                    val tag = LayoutInflater.from(context).inflate(R.layout.item_search_text, group, false) as TextView
                    tag.text = word
                    tag.setBackgroundResource(R.drawable.bg_search_tag)
                    tag.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    tag.setPadding(28, 10, 28, 10)
                    tag.textSize = 14f
                    tag.setOnClickListener { (adTracker?.owner as SearchFragment?)?.onSearchSubmitted(word) }
                    group.addView(tag)
                }
                // Recent searches can be cleared; the hot tags can't.
                val clear = view.findViewById<ImageView>(R.id.search_tags_clear)
                clear.visibility = if (isHistory) View.VISIBLE else View.GONE
                clear.setOnClickListener {
                    context.applicationContext.getSharedPreferences("ad_mediation_prefs", 0).edit()
                        .remove("PREF_KEY_SEARCH_KEY").apply()
                    history = null
                    val at = rows.indexOfFirst { it.type == ContentType.SEARCH_HISTORY.type }
                    if (at >= 0) {
                        rows.removeAt(at)
                        notifyItemRemoved(at)
                    }
                }
            }
            VIEW_TEXT -> {
                (view as TextView).text = if (row.type == ContentType.SEARCH_EMPTY.type) {
                    context.getString(R.string.search_empty, searchKey ?: "")
                } else {
                    context.getString(R.string.search_recommend)
                }
            }
            else -> {
                // A result row searches its further pages (and its "more") by the words shown, in its type.
                val row2 = (holder as HomeCenterViewHolder).itemHolder
                if (row2 is SourceGroupViewHolder) {
                    row2.groupKey = searchKey
                    row2.groupType = row.type
                }
                row2.onBindPayload(position, row)
            }
        }
    }

    companion object {
        const val VIEW_TAGS = 0
        const val VIEW_TEXT = 1
        const val VIEW_GROUP = 2
        const val VIEW_RECOMMEND = 3
    }
}
