package app.pending

/**
 * A card unlock that waits for a rewarded ad to load (ProgressDialogFragment.pendingRequest): the
 * browse fragment, the item, its position and the follow-up (AdFinishedHandler).
 */
class PendingAction(
    @JvmField val owner: Any?,
    @JvmField val brief: Any?,
    @JvmField val mode: Int,
    @JvmField val handler: Any?,
)
