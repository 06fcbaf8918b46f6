package app.wallpaper.ui

import android.view.View
import android.widget.TextView
import com.prisanex.app.R
import com.prisanex.app.fragment.AiFragment

/**
 * A tag of the AI tab's current category ([option]): a tap selects [tag] as that category's one
 * choice, or drops it when it was the choice; the row's marks and the chosen-tags line follow.
 */
class TagClickListener(
    val fragment: AiFragment,
    val textView: TextView,
    val option: String,
    val tag: String,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                if (fragment.selectedOptions[option] == tag) {
                    fragment.selectedOptions.remove(option)
                } else {
                    fragment.selectedOptions[option] = tag
                }
                val row = fragment.binding.selectedTags
                for (i in 0 until row.childCount) {
                    val text = row.getChildAt(i).findViewById<TextView>(R.id.trendsAstIoRed) ?: continue
                    text.isSelected = fragment.selectedOptions[option] == text.text.toString()
                }
                fragment.populateSelections()
            }
            else -> throw IllegalArgumentException("TagClickListener kind $kind")
        }
    }
}
