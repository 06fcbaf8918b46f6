/*
 * Defers a call to Fl with a parser, state and one B_2 value. Kind 0 calls Fl.b, any other kind
 * calls Fl.a, and the result is returned as is.
 */
package app.eldania

import com.inmobi.media.Fl
import functions.ControllerAction
import org.xmlpull.v1.XmlPullParser

class XmlPairThunk(
    private val parser: XmlPullParser,
    private val state: Fl,
    private val first: kotlin.jvm.internal.B_2,
    private val kind: Int,
) : ControllerAction {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                Fl.b(parser, state, first)
            }
            else -> {
                Fl.a(parser, state, first)
            }
        }
    }
}
