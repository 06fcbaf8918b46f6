package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bridge.DelegatingHandler
import app.home.center.HomeCenterViewHolder
import app.media.AdTracker
import app.media2.MultiRoleHolder
import app.wallpaper.ui.SearchFragment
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
 * SearchSourceListActivity); the hot tags and recent searches are TextGroupViewHolder rows. Rows are SourceGroups whose type is a ContentType code (the SEARCH_* codes for the page's own rows).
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
            if (rows.isEmpty() && categories.orEmpty().all { it.resourceList.isNullOrEmpty() }) rows.add(SourceGroup(ContentType.SEARCH_EMPTY.type, null))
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
        // The hot tags / recent searches rows: a tag searches its word, the clear button forgets the recent searches.
        if (viewType == VIEW_TAGS) {
            val row = TextGroupViewHolder(
                { word -> (adTracker?.owner as SearchFragment?)?.onSearchSubmitted(word as String?) },
                { clearHistory(parent.context) }
            )
            val view = row.createView(parent)
            return HomeCenterViewHolder(view, row)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_text, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val view = holder.itemView
        val context = view.context
        when (getItemViewType(position)) {
            VIEW_TAGS -> {
                val isHistory = row.type == ContentType.SEARCH_HISTORY.type
                val tags = (holder as HomeCenterViewHolder).itemHolder as TextGroupViewHolder
                tags.tagList = if (isHistory) history.orEmpty().asReversed() else hotTags.orEmpty().mapNotNull { it.name }
                tags.onBindPayload(position, row)
                view.findViewById<TextView>(R.id.search_tags_title)
                    .setText(if (isHistory) R.string.search_history else R.string.search_hot)
                // Recent searches can be cleared; the hot tags can't.
                view.findViewById<View>(R.id.clear_iv).visibility = if (isHistory) View.VISIBLE else View.GONE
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

    /** Forgets the recent searches and drops their row. */
    private fun clearHistory(context: Context) {
        context.applicationContext.getSharedPreferences("ad_mediation_prefs", 0).edit()
            .remove("PREF_KEY_SEARCH_KEY").apply()
        history = null
        val at = rows.indexOfFirst { it.type == ContentType.SEARCH_HISTORY.type }
        if (at >= 0) {
            rows.removeAt(at)
            notifyItemRemoved(at)
        }
    }

    companion object {
        const val VIEW_TAGS = 0
        const val VIEW_TEXT = 1
        const val VIEW_GROUP = 2
        const val VIEW_RECOMMEND = 3
    }
}
