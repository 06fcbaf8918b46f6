package app.settings.state

/** Views of an expandable permission row (GuideViewHolder mode 1). */
class ButtonGridBinding {
    @JvmField var arrow: Any? = null
    @JvmField var arrowGo: Any? = null
    @JvmField var layout: Any? = null
    @JvmField var icon: Any? = null
    @JvmField var recommed: Any? = null
    @JvmField var button: Any? = null
    @JvmField var description: Any? = null
    @JvmField var title: Any? = null
}
