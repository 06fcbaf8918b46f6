/*
 * Holds three untyped arguments and, when invoked, runs one of four calls chosen by kind. Kinds 0
 * and 1 forward a parser and Fl state to overloads of Fl.a. Kind 2 passes an action on to e_2.a.
 * Any other kind builds the list of ILRD providers allowed by the first argument. Arguments are
 * cast only at invoke, so a mismatch shows up there as a ClassCastException.
 */
package app.eldania

import android.content.Context
import collections.CollectionUtils
import com.inmobi.media.Eg_2
import com.inmobi.media.Fl
import com.inmobi.media.M0_2
import com.moloco.sdk.d3_2
import com.moloco.sdk.internal.MolocoLogger
import functions.ControllerAction
import org.xmlpull.v1.XmlPullParser

class ListBuilderThunk(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : ControllerAction {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val p = first as XmlPullParser
                val p1 = second as Fl
                val p2 = third as ArrayList<*>
                Fl.a(p, p1, p2)
            }
            1 -> {
                val p = first as XmlPullParser
                val state = second as Fl
                val ref = third as kotlin.jvm.internal.E_2
                Fl.a(p, state, ref)
            }
            2 -> {
                val p1 = first as ControllerAction
                val p2 = second as M0_2
                val p3 = third as Eg_2
                com.inmobi.media.e_2.a(p1, p2, p3)
            }
            else -> {
                // The list holds at most two providers in a fixed order: the one for d3_2.MAX
                // first, then the one for d3_2.LEVEL_PLAY. An allowed list with neither gives an
                // empty list.
                val list = buildList<Any?> {
                    val allowed = first as List<*>
                    if (allowed.contains(d3_2.MAX)) {
                        MolocoLogger.info("IlrdService", "Adding AppLovin as ILRD provider")
                        // Both providers take the same Context and the a field of the third
                        // argument. These casts happen only when a provider is built, so with an
                        // empty allowed list the second and third arguments are never cast.
                        val appLovinProvider = com.moloco.sdk.internal.ilrd.provider.d_2(
                            second as Context,
                            (third as com.moloco.sdk.internal.ilrd.z_2).a,
                        )
                        add(appLovinProvider)
                    }
                    // This is the same first argument cast again, so both checks read the same
                    // list.
                    val allowed2 = first as List<*>
                    if (allowed2.contains(d3_2.LEVEL_PLAY)) {
                        MolocoLogger.info("IlrdService", "Adding IronSource as ILRD provider")
                        val ironSourceProvider = com.moloco.sdk.internal.ilrd.provider.g_2(
                            second as Context,
                            (third as com.moloco.sdk.internal.ilrd.z_2).a,
                        )
                        add(ironSourceProvider)
                    }
                }
                // The built list goes through CollectionUtils.copy, and that result is what invoke
                // returns.
                CollectionUtils.copy(list)
            }
        }
    }
}
