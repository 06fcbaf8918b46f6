package app.message

import app.adapter.TextGroupViewHolder
import com.prisanex.app.view.MultipleTextViewGroup

/** Tag-click actions bound to [target]; [kind] selects which one. */
class MessagingAction(val target: Any, val kind: Int) : MultipleTextViewGroup.OnMultipleTVItemClickListener {
    override fun onTagClicked(text: String) {
        when (kind) {
            // A tag of the search page's tag row: the row's listener gets the word.
            17 -> (target as TextGroupViewHolder).listener.invoke(text)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
