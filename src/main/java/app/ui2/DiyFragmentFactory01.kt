package app.ui2

import android.widget.TextView
import app.home.center.CenterItemHolder
import com.prisanex.app.R

/** A row of a plain text list (the AI statement's paragraphs): shows the item, a String. */
class DiyFragmentFactory01(viewType: Int) : CenterItemHolder(viewType) {
    override fun getLayoutId(): Int = R.layout.item_text_row

    override fun onBindPayload(position: Int, payload: Any?) {
        (itemView as TextView).text = payload as String?
    }

    override fun onAttached() {}
}
