package ads

/** What a banner's refresh timer calls when its interval has passed: load the next banner. */
fun interface BannerListener {
    fun refreshBanner()
}
