package category

import android.view.View

/** Views of an AI style row (layout item_ai_style): the card, its selection overlay, image and the two titles. */
class CategoryBinding(
    @JvmField val content: Any?,
    @JvmField val selectState: View,
    @JvmField val image: Any?,
    @JvmField val selectTile: Any?,
    @JvmField val unSelectTitle: Any?,
)
