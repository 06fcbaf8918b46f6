/*
 * Defers a call to one of two four-argument Fl.a overloads. The two public constructors differ
 * only in where state sits among their arguments. Each invoke branch passes the values in the same
 * order as the constructor that set its kind.
 */
package app.eldania

import com.inmobi.media.Fl
import functions.ControllerAction
import org.xmlpull.v1.XmlPullParser

class XmlParseThunk private constructor(
    private val parser: XmlPullParser,
    private val state: Fl,
    private val first: kotlin.jvm.internal.B_2,
    private val second: kotlin.jvm.internal.B_2,
    private val kind: Int,
) : ControllerAction {

    constructor(
        parser: XmlPullParser,
        state: Fl,
        first: kotlin.jvm.internal.B_2,
        second: kotlin.jvm.internal.B_2,
    ) : this(parser, state, first, second, 1)

    /**
     * Giving first before state selects kind 0, and the call below keeps that order.
     */
    constructor(
        parser: XmlPullParser,
        first: kotlin.jvm.internal.B_2,
        state: Fl,
        second: kotlin.jvm.internal.B_2,
    ) : this(parser, state, first, second, 0)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                Fl.a(parser, first, state, second)
            }
            else -> {
                Fl.a(parser, state, first, second)
            }
        }
    }
}
