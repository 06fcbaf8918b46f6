/*
 * Defers one of two calls until invoke runs, holding the arguments as untyped fields and picking
 * the call by kind. Kind 0 casts the fields and forwards them to the static Fl.a, with the parser
 * first. Any other kind sends them to Reporter.report, with null as the fourth argument. A field
 * of the wrong type only fails at invoke, with a ClassCastException, not at construction.
 */
package app.eldania

import com.inmobi.media.Fl
import functions.ControllerAction
import java.io.Serializable
import org.xmlpull.v1.XmlPullParser
import reporting.Reporter

class ChainedThunk(
    private val target: Any?,
    private val first: Serializable,
    private val state: Any?,
    private val second: Any?,
    private val third: Serializable,
    private val items: List<*>,
    private val kind: Int,
) : ControllerAction {

    override fun invoke(): Any? {
        // Only kind 0 is special; every other value, including negatives, takes the report branch.
        return when (kind) {
            0 -> {
                val p1 = first as kotlin.jvm.internal.B_2
                val p = target as XmlPullParser
                val state = state as Fl
                val p2 = second as kotlin.jvm.internal.G_2
                val p3 = third as kotlin.jvm.internal.G_2
                val arrayList = items as ArrayList<*>
                Fl.a(p, p1, state, p2, p3, arrayList)
            }
            else -> {
                val host = target as Reporter
                val bundleKey = first as LinkedHashMap<*, *>
                val agId = state as String
                val p1 = second as List<*>
                val requestId = third as String
                host.report(bundleKey, agId, p1, null, requestId, items)
                // Unit gives the report branch a value, since the when is the function's result.
                Unit
            }
        }
    }
}
