package app.media

/**
 * Ties a load round to the one who started it: [owner] (also read as [target]) is the
 * AdProviderBase the AdLoadChecker hands its result to (kind 23). Other kinds are built by the
 * screens that use this class with their own owners.
 */
class AdTracker(val owner: Any?, val kind: Int) {
    val target: Any? get() = owner
    /** The search page, for the result rows' load-more (GroupScrollListener; kind 3). */
    val fragment: Any? get() = owner
}
