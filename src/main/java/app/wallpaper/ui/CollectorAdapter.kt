package app.wallpaper.ui

import android.view.View
import app.control.GuideDialog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

// One collector shared by several flows; [kind] selects what an emitted value does to [target].
class CollectorAdapter(val target: Any?, val kind: Int) : FlowCollector<Any?> {

    /**
     * This constructor fixes kind 5, so every emitted value goes to the channel's j.
     */
    constructor(channel: gh.B_2) : this(channel, 5)

    // Emits the value to the holder's shared flow, then passes it on to the holder's second target.
    suspend fun emitAndForward(value: Fg.B_2) {
        val holder = target as Kb.b_2
        (holder.c as hh.r0_2).emit(value)
        (holder.b as A4.r_2).v(value)
    }

    /**
     * Only gh.u_2 is caught here; any other exception still reaches the emitting flow.
     */
    suspend fun sendEvent(event: P2.h0_2) {
        try {
            (target as P2.z1_2).a.j(event)
        } catch (e: gh.u_2) {
            // the event is dropped
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Each branch casts target and value to the types its kind expects, so a mismatched pair
        // fails with ClassCastException on the first emit. Kinds above 16, and negative kinds,
        // take the else branch.
        when (kind) {
            0 -> when ((value as P2.w_2).a) {
                is P2.S_2 -> {
                    // still loading: the views stay as they are
                }
                is P2.T_2 -> {
                    val binding2 = (target as ThemeListFragment).binding
                    binding2.empty.visibility = View.GONE
                    binding2.rvTheme.visibility = View.VISIBLE
                    binding2.loading.visibility = View.GONE
                    // The empty view is disabled as well as hidden, and Q_2 enables it again.
                    binding2.empty.setEnabled(false)
                }
                is P2.Q_2 -> {
                    val binding2 = (target as ThemeListFragment).binding
                    binding2.empty.visibility = View.VISIBLE
                    binding2.rvTheme.visibility = View.GONE
                    binding2.loading.visibility = View.GONE
                    binding2.empty.setEnabled(true)
                }
            }
            1 -> when ((value as P2.w_2).a) {
                is P2.S_2 -> {
                    // still loading: the views stay as they are
                }
                is P2.T_2 -> {
                    val binding2 = (target as ThemePageFragment).binding
                    binding2.empty.visibility = View.GONE
                    binding2.rvTheme.visibility = View.VISIBLE
                    binding2.loading.visibility = View.GONE
                    binding2.empty.setEnabled(false)
                }
                is P2.Q_2 -> {
                    val binding2 = (target as ThemePageFragment).binding
                    binding2.empty.visibility = View.VISIBLE
                    binding2.rvTheme.visibility = View.GONE
                    binding2.loading.visibility = View.GONE
                    binding2.empty.setEnabled(true)
                }
            }
            2 -> {
                // Only true acts; false leaves the guide hints as they are.
                if (value as Boolean) {
                    val dialog = target as GuideDialog
                    dialog.binding().downAnimate.setVisibility(View.GONE)
                    dialog.binding().downAnimate.stop()
                    dialog.binding().dragRemind1.setVisibility(View.GONE)
                    dialog.binding().dragRemind2.setVisibility(View.GONE)
                }
            }
            3 -> {
                val interaction = value as B.h_2
                val interactions = target as V.t_2<B.h_2>
                // Start events are added to the list. Their end or cancel events remove the start
                // event they carry in a.
                when (interaction) {
                    is B.e_2 -> interactions.add(interaction)
                    is B.f_2 -> interactions.remove(interaction.a)
                    is B.a_2 -> interactions.add(interaction)
                    is B.b_2 -> interactions.remove(interaction.a)
                    is B.k_2 -> interactions.add(interaction)
                    is B.l_2 -> interactions.remove(interaction.a)
                    is B.j -> interactions.remove(interaction.a)
                }
            }
            4 -> emitAndForward(value as Fg.B_2)
            5 -> (target as gh.B_2).j(value)
            6 -> sendEvent(value as P2.h0_2)
            7 -> (target as gh.j).e(value as Unit)
            8 -> {
                val scope = target as androidx.lifecycle.N_2
                // The value is handed to M_2 and run on scope.b; emit suspends until that block
                // returns.
                withContext(scope.b, androidx.lifecycle.M_2(scope, value, null))
            }
            9 -> (target as com.moloco.sdk.internal.publisher.O_2).v.b()
            10 -> (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j).adShowListener?.b()
            11 -> (target as com.moloco.sdk.internal.publisher.b0_2).b()
            12 -> {
                // Only false marks the timer; true, or a null timer, changes nothing.
                if (!(value as Boolean)) {
                    val timer = (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.p_2).h
                    if (timer != null) {
                        timer.a = true
                    }
                }
            }
            13 -> (target as hh.F0_2).k(null, value as Boolean)
            14 -> (target as hh.j0_2 as hh.F0_2).k(null, value as Boolean)
            15 -> {
                val store = target as app.datastore.S_2
                // f(store, true) runs only while h.a() is not an r1.d0_2.
                if (store.h.a() !is r1.d0_2) {
                    app.datastore.S_2.f(store, true)
                }
            }
            // Any Number is accepted and narrowed to Float, so an Int 2 is stored as 2.0f.
            16 -> (target as s0.f0_2).a.value = (value as Number).toFloat()
            else -> (target as y9.D_2).c.set(value as y9.n_2)
        }
    }
}
