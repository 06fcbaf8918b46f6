package wallpaper.scan

/** Names of locally stored items; a set keeps each name once. */
object WallpaperNameRegistry {
    /**
     * Keeps first-insertion order. The set is not synchronized, so concurrent writers need outside
     * locking.
     */
    @JvmField
    val names = LinkedHashSet<String>()

    @JvmField
    var loaded = false

    @JvmStatic
    fun register(key: String) { names.add(key) }
}
