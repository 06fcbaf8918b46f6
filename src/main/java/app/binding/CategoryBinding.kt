package app.binding

/** Views of a single-check permission row (GuideViewHolder mode 0). */
class CategoryBinding(
    @JvmField val icon: Any?,
    @JvmField val button: Any?,
    @JvmField val description: Any?,
    @JvmField val link: Any?,
    @JvmField val title: Any?,
)
