package app.centercontrol

import com.prisanex.app.R

/** The panel views' styleable attributes (res/values/attrs_overlay.xml). */
object StyleableAttrs {
    @JvmField val SeekBarControl: IntArray = R.styleable.SeekBarControl
    const val SeekBarControl_segmentLength = R.styleable.SeekBarControl_segmentLength
    const val SeekBarControl_reverse = R.styleable.SeekBarControl_reverse
    const val SeekBarControl_iconWidth = R.styleable.SeekBarControl_iconWidth
}
