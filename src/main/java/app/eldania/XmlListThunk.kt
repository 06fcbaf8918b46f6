/*
 * Defers a call to one of two Fl.a overloads until invoke runs. The primary constructor is
 * private, so kind is fixed by which public constructor is used: the one taking a G_2 and a list
 * sets kind 0, and the one taking two B_2 values sets kind 1. Both store their values in the
 * shared first and second fields, typed as Serializable.
 */
package app.eldania

import com.inmobi.media.Fl
import functions.ControllerAction
import java.io.Serializable
import org.xmlpull.v1.XmlPullParser

class XmlListThunk private constructor(
    private val parser: XmlPullParser,
    private val state: Fl,
    private val items: ArrayList<*>,
    private val first: Serializable,
    private val second: Serializable,
    private val kind: Int,
) : ControllerAction {

    constructor(
        parser: XmlPullParser,
        state: Fl,
        items: ArrayList<*>,
        first: kotlin.jvm.internal.G_2,
        second: ArrayList<*>,
    ) : this(parser, state, items, first, second, 0)

    /**
     * This constructor takes second before first, and kind 1 passes second before first to Fl.a,
     * so the call gets the values in the order given here.
     */
    constructor(
        parser: XmlPullParser,
        state: Fl,
        second: kotlin.jvm.internal.B_2,
        first: kotlin.jvm.internal.B_2,
        items: ArrayList<*>,
    ) : this(parser, state, items, first, second, 1)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // These casts back to the concrete types hold because only the kind 0 constructor
                // can set kind 0.
                Fl.a(parser, state, items, first as kotlin.jvm.internal.G_2, second as ArrayList<*>)
            }
            else -> {
                Fl.a(parser, state, second as kotlin.jvm.internal.B_2, first as kotlin.jvm.internal.B_2, items)
            }
        }
    }
}
