package request

/**
 * The views of the search result list screen (SearchSourceListActivity, layout
 * activity_search_source_list), bound under this name: [primary] the small banner, [backButton],
 * [frame] the list fragment's container, [title].
 */
class HttpRequest(
    @JvmField val root: Any,
    @JvmField val primary: Any,
    @JvmField val backButton: Any,
    @JvmField val frame: Any,
    @JvmField val title: Any,
)
