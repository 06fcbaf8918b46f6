package app.settings.state

/**
 * Views of an expandable permission row (GuideViewHolder mode 1), and of the guide's last page
 * (ButtonGridFragment: root, its four permission buttons and the dividers between them).
 */
class ButtonGridBinding {
    @JvmField var root: Any? = null
    @JvmField var button1: Any? = null
    @JvmField var button2: Any? = null
    @JvmField var button3: Any? = null
    @JvmField var divider1: Any? = null
    @JvmField var divider2: Any? = null
    @JvmField var divider3: Any? = null
    @JvmField var arrow: Any? = null
    @JvmField var arrowGo: Any? = null
    @JvmField var layout: Any? = null
    @JvmField var icon: Any? = null
    @JvmField var recommed: Any? = null
    @JvmField var button: Any? = null
    @JvmField var description: Any? = null
    @JvmField var title: Any? = null
}
