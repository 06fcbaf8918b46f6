package adcore

import com.prisanex.app.R

/** The styleable attributes of the small banner view (index 0 event source). */
object SmallBannerStyleable {
    @JvmField
    val bannerAttrs: IntArray = R.styleable.AdBannerEvent
}
