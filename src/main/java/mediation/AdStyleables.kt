package mediation

import com.prisanex.app.R

/** The styleable attributes of the medium banner views (index 0 button style, 1 event source; list view: 0 event source). */
object AdStyleables {
    @JvmField
    val styleAttrs: IntArray = R.styleable.AdNewMediumBannerView

    @JvmField
    val attrs: IntArray = R.styleable.AdBannerEvent
}
