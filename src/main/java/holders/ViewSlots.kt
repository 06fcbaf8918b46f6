package holders

/**
 * The child views of a list cell (item_source): primary = the card, status = the ad-lock mark,
 * adUnitManager = the type badge, listener = the loading image, request = the debug label,
 * scheduler = the thumbnail, lock = the selection marker.
 */
class ViewSlots {
    @JvmField var primary: Any? = null
    @JvmField var status: Any? = null
    @JvmField var adUnitManager: Any? = null
    @JvmField var listener: Any? = null
    @JvmField var request: Any? = null
    @JvmField var scheduler: Any? = null
    @JvmField var lock: Any? = null
}
