package app.wallpaper.ui

import android.view.View
import android.widget.EditText

// Click handler for the search box: mode 0 clears the query, any other mode submits it
// (or refreshes when the query is blank).
class SearchClickListener(val fragment: SearchFragment, val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val f = fragment
        when (mode) {
            // Mode 0 clears the field and refreshes, then resets lastSearchKey.
            0 -> {
                (f.binding.searchInput as EditText)
                .setText("")
                f.refreshContent()
                f.lastSearchKey = ""
            }
            else -> {
                val b = f.binding
                val current = (b.searchInput as EditText).text
                // A whitespace-only query counts as blank, so it refreshes instead of submitting.
                if (current != null && !current.isBlank()) {
                    val text = (f.binding.searchInput as EditText).text.toString()
                    f.onSearchSubmitted(text)
                } else {
                    f.refreshContent()
                }
            }
        }
    }

}
