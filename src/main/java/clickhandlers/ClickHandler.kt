package clickhandlers

import android.view.View

/**
 * kind 1: set on the music card itself, so a tap on the card is taken there and does not reach the
 * container behind it, whose click closes the details.
 */
class ClickHandler(private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind != 1) throw IllegalArgumentException("ClickHandler kind $kind")
    }
}
