/*
 * Runs one of twelve suspend steps chosen by an integer kind. Each call to invoke casts its two
 * arguments and copies them, with the captured value, onto a new instance of the same kind, whose
 * execute performs the step. Kinds 0, 2, 4 and 5 emit a value to a collector. Kind 1 builds a new
 * generation from the previous one by choosing a refresh state and key. Kinds 3, 6, 7 and the
 * default may pass a replacement subject to d, kinds 8 and 9 send a request, and kind 10 runs an
 * executor inside a new scope. The outer instance's fields are never written by invoke.
 */
package app.paging.pipeline

import P2.L0_2
import P2.V0_2
import P2.a0_2
import P2.a_2
import P2.i0_2
import P2.k0_2
import P2.l0_2
import P2.o0_2
import P2.p1
import P2.q1_2
import android.os.Build
import android.util.Log

/**
 * Suspend steps of the paging fetcher and of the HTTP client pipelines, selected by [kind].
 *
 * Each call to [invoke] runs the step on a fresh instance that holds the call's arguments.
 */
class CoroutineStep(
    private val kind: Int,
    private val captured: Any?,
) : suspend (Any?, Any?) -> Any? {
    /**
     * Set only on the per-call instance built by invoke; holds the collector, pipeline or sender
     * for most kinds, but the executor function for kind 10.
     */
    var receiver: Any? = null
    /**
     * Second input of a step: the value to emit, the previous generation, the request or the
     * pipeline context, depending on kind.
     */
    var argument: Any? = null
    /**
     * Used only by kind 7, where it holds the response while argument holds the pipeline.
     */
    var captured2: Any? = null

    /**
     * Dispatches on kind and casts x, y and captured to the types that kind's execute branch
     * reads, so most type mismatches fail here before any step work runs; the fresh instance's
     * execute result is returned unchanged.
     */
    override suspend fun invoke(
        x: Any?,
        y: Any?,
    ): Any? =
        when (kind) {
            // Kinds 0, 2, 4 and 5 take a collector in x and the value to emit in y.
            0 -> {
                val collector =
                    x as hh.l_2
                CoroutineStep(
                    0,
                    captured as F1.a_2,
                ).apply {
                    receiver = collector
                    argument = y
                }.execute()
            }

            // Only x is used by this kind; y is ignored.
            1 -> {
                // The previous generation is null for the first one
                val source =
                    x as i0_2?
                CoroutineStep(
                    1,
                    captured as o0_2,
                ).apply {
                    argument = source
                }.execute()
            }

            2 -> {
                val collector =
                    x as hh.l_2
                CoroutineStep(
                    2,
                    captured as o0_2,
                ).apply {
                    receiver = collector
                    argument = y
                }.execute()
            }

            3 -> {
                val pipeline =
                    x as xg.e_2
                CoroutineStep(
                    3,
                    captured as cg.c_2,
                ).apply {
                    receiver = pipeline
                    argument = y
                }.execute()
            }

            4 -> {
                val collector =
                    x as hh.l_2
                CoroutineStep(
                    4,
                    captured as suspend (Any?) -> Any?,
                ).apply {
                    receiver = collector
                    argument = y
                }.execute()
            }

            5 -> {
                val collector =
                    x as hh.l_2
                CoroutineStep(
                    5,
                    captured as suspend (Any?, Any?) -> Any?,
                ).apply {
                    receiver = collector
                    // Execute reads indexes 0 and 1 of this array, so it must hold at least two
                    // elements.
                    argument =
                        y as Array<Any?>
                }.execute()
            }

            6 -> {
                val pipeline =
                    x as xg.e_2
                CoroutineStep(
                    6,
                    captured as suspend (Any?) -> Any?,
                ).apply {
                    receiver = pipeline
                    argument = y as dg.h_2
                }.execute()
            }

            // The pipeline goes into argument and the response into captured2, leaving receiver
            // unset, and captured is passed on without a cast.
            7 -> {
                val pipeline =
                    x as xg.e_2
                CoroutineStep(
                    7,
                    captured,
                ).apply {
                    argument = pipeline
                    captured2 = y as dg.h_2
                }.execute()
            }

            8 -> {
                val sender =
                    x as jg.h_2
                CoroutineStep(
                    8,
                    captured as List<*>,
                ).apply {
                    receiver = sender
                    argument =
                        y as lg.c_2
                }.execute()
            }

            9 -> {
                val sender =
                    x as jg.h_2
                CoroutineStep(
                    9,
                    captured as jg.b_2,
                ).apply {
                    receiver = sender
                    argument =
                        y as lg.c_2
                }.execute()
            }

            // The order is reversed here: x becomes argument and y becomes receiver.
            10 -> {
                val executor =
                    x as lg.c_2
                CoroutineStep(
                    10,
                    captured as jg.b_2,
                ).apply {
                    argument = executor
                    receiver = y as suspend () -> Any?
                }.execute()
            }

            else -> {
                // Every kind outside 0 to 10 runs as kind 11, which reads only the context in
                // argument.
                val parsed =
                    x as xg.e_2
                CoroutineStep(
                    11,
                    captured as Tg.j,
                ).apply {
                    argument = parsed
                }.execute()
            }
        }

    /**
     * Reads the fields set by invoke; for most kinds a missing field fails on the first cast.
     */
    private suspend fun execute(): Any? =
        when (kind) {
            0 -> {
                val collector = receiver as hh.l_2
                val data = argument as V0_2
                val observers = captured as F1.a_2
                val source =
                    a0_2(
                        observers,
                        data,
                    )
                collector.emit(source)
                Unit
            }

            1 -> {
                val previous = argument as i0_2?
                val fetcher =
                    captured as o0_2
                // Null when there is no previous generation, so o0_2.a receives null for the first
                // one.
                val previousSource = previous?.a?.b
                val pagingSource =
                    o0_2.a(fetcher, previousSource) as p1
                // Starts from the state reported by the previous generation's a.e(); it stays null
                // for the first generation, which leads to the initial key fetcher.b below.
                var refreshState: q1_2? =
                    when (previous) {
                        null -> null
                        else -> previous.a.e() as q1_2?
                    }
                // Fall back to the previous generation's state when the current one has no pages
                val pages = refreshState?.a as Collection<*>?
                if ((pages == null || pages.isEmpty()) && previous != null) {
                    val previousState = previous.b
                    // Example: if e() gave a state with no pages and previous.b has three pages,
                    // previous.b replaces it; if previous.b also has no pages, the empty state
                    // stays.
                    if (previousState != null && !(previousState.a as Collection<*>).isEmpty()) {
                        refreshState = previousState
                    }
                }
                // Second fallback: a state whose b is null is replaced by previous.b whenever
                // previous.b has a non-null b, even if the check above already kept a state with
                // pages.
                if (refreshState?.b == null && previous?.b?.b != null) {
                    refreshState = previous.b
                }
                // With no state, the fetcher's initial key is used; otherwise the paging source
                // computes the key from the chosen state.
                val resolvedRefresh: Any? =
                    if (refreshState == null) {
                        fetcher.b
                    } else {
                        pagingSource.getRefreshKey(
                            refreshState,
                        ).also { key ->
                            if (Build.ID != null) {
                                // Logging happens only when the Paging tag is loggable at level 3,
                                // which is Log.DEBUG.
                                if (Log.isLoggable("Paging", 3)) {
                                    Log.d("Paging", "Refresh key $key returned from PagingSource $pagingSource", null)
                                }
                            }
                        }
                    }
                // These calls run only after the previous generation's state and refresh key have
                // been read above.
                if (previous != null) {
                    previous.a.j.a(null)
                }
                if (previous != null) {
                    previous.c.a(null)
                }
                val config =
                    fetcher.c
                // Fails with ClassCastException unless fetcher.e.c is a K3.t_2.
                val mediator = fetcher.e.c as K3.t_2
                val k =
                    k0_2(
                        0,
                        fetcher,
                        o0_2::class.java,
                        "refresh",
                        "refresh()V",
                        0,
                        0,
                    )
                // Bundles the resolved key, the new paging source, the config, the mediator, the
                // chosen state and the refresh function reference k.
                val l0 =
                    L0_2(
                        resolvedRefresh,
                        pagingSource,
                        config,
                        mediator,
                        refreshState,
                        k,
                    )
                val c1 = eh.E_2.d()
                // This new generation, holding l0, the chosen state and c1, is the branch's
                // result.
                i0_2(l0, refreshState, c1)
            }

            2 -> {
                val collector = receiver as hh.l_2
                val callResult =
                    argument as i0_2
                val call = callResult.a
                val fetcher =
                    captured as o0_2
                // Emits one V0_2 built from the generation's call, the fetcher and the constant
                // a_2.g.
                collector.emit(
                    V0_2(
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.o_2(
                            call.k,
                            l0_2(2, null),
                            1,
                        ), E3.e_2(fetcher, fetcher.e), Bc.o_2(callResult.a, 16), a_2.g,
                    ),
                )
                Unit
            }

            3 -> {
                val pipeline = receiver as xg.e_2
                val proceedWith = argument
                // A subject of any other type ends in IllegalStateException.
                if (proceedWith !is dg.c_2) {
                    throw IllegalStateException(
                        "Error: HttpClientCall expected, but found $proceedWith(${proceedWith!!::class}).",
                    )
                }
                // The response from downstream.a replaces the call's c before the call is handed
                // to pipeline.d, so later stages see the new response.
                val downstream = (captured as cg.c_2).h
                val newResponse =
                    downstream.a(Unit, proceedWith.d()) as dg.h_2
                proceedWith.c = newResponse
                pipeline.d(proceedWith)
                Unit
            }

            4 -> {
                val collector = receiver as hh.l_2
                // Applies the captured one-argument function to the value and emits its result.
                val mapped =
                    (captured as suspend (Any?) -> Any?).invoke(argument)
                collector.emit(mapped)
                Unit
            }

            5 -> {
                val collector = receiver as hh.l_2
                val pair =
                    argument as Array<Any?>
                // Only the first two array elements become the function's arguments.
                val mapped =
                    (captured as suspend (Any?, Any?) -> Any?).invoke(pair[0], pair[1])
                collector.emit(mapped)
                Unit
            }

            6 -> {
                val pipeline = receiver as xg.e_2
                // A null response from the function ends the step without calling pipeline.d.
                val response =
                    (captured as suspend (Any?) -> Any?).invoke(argument) as dg.h_2?
                        ?: return Unit
                pipeline.d(response)
                Unit
            }

            7 -> {
                val originalRequest = argument as xg.e_2
                val response = captured2 as dg.h_2
                val call = response.b()
                val attrs = call.o()
                // When the call's attributes contain the key ig.r_2.a, the body is left as is and
                // originalRequest.d is not called.
                if (attrs.c().containsKey(ig.r_2.a)) {
                    val log = ig.r_2.a()
                    if (log.j()) {
                        log.n("Skipping body saving for ${call.c().url}")
                    }
                    return Unit
                }
                val saved =
                    try {
                        val logger = ig.r_2.a()
                        if (logger.j()) {
                            logger.n("Saving body for ${call.c().url}")
                        }
                        // The try block's value is the snapshot's d(), which becomes the saved
                        // subject.
                        val snapshot =
                            com.facebook.appevents.g_2.a0(call) as dg.c_2
                        snapshot.d()
                    } finally {
                        // Failures while releasing the original body are only logged
                        val failure = runCatching { io.ktor.utils.io.N_2.b(response.c()) }.exceptionOrNull()
                        // This cleanup runs after the snapshot attempt even when it threw, so the
                        // original body is released in both cases.
                        if (failure != null) {
                            ig.r_2
                                .a()
                                .l(
                                    failure,
                                )
                        }
                    }
                // The attributes are marked with ig.r_2.b before the saved value is handed on
                // through originalRequest.d.
                attrs.e(ig.r_2.b, Unit)
                originalRequest.d(saved)
                Unit
            }

            8 -> {
                val sender = receiver as jg.h_2
                val request =
                    argument as lg.c_2
                // The result of sender.a.a is this kind's result, returned after A_2.b receives
                // the captured list and the result's response.
                val result =
                    sender.a.a(
                        request,
                    ) as dg.c_2
                val response = result.d()
                app.http.A_2.b(captured as List<*>, response)
                result
            }

            9 -> {
                val request =
                    argument as lg.c_2
                val sender = receiver as jg.h_2
                val result =
                    sender.a.a(
                        request,
                    ) as dg.c_2
                // The first result is returned directly when its request method is not in M_2.a;
                // otherwise this kind returns whatever M_2.a gives for the sender, request, result
                // and client.
                if (result.c().method !in app.http.M_2.a) return result
                val client = (captured as jg.b_2).a
                app.http.M_2.a(sender, request, result, client)
            }

            10 -> {
                val request = argument as lg.c_2
                val executor = receiver as suspend () -> Any?
                val scope = eh.B0_2(request.e)
                // The client's d must hold an element under eh.i0_2.a, or the !! throws
                // NullPointerException.
                val job = (captured as jg.b_2).a.d.get(eh.i0_2.a)!! as eh.j0_2
                // Links the client's job and the new scope in both directions through a5.o_2
                // callbacks.
                val handle = job.f(a5.o_2(scope, 18))
                scope.f(a5.o_2(handle, 19))
                // j0 runs on the scope in finally, after both success and failure.
                try {
                    request.e = scope
                    executor.invoke()
                } catch (cause: Throwable) {
                    (scope as eh.l0_2).W(eh.u_2(false, cause))
                    throw cause
                } finally {
                    (scope as eh.l0_2).j0()
                }
                Unit
            }

            else -> {
                val context =
                    argument as xg.e_2
                val container =
                    context.b()
                        as mg.b_2
                val typeInfo = container.a
                val body = container.b
                // A body of any other type is left untouched, and the step returns without calling
                // context.d.
                if (body !is io.ktor.utils.io.t_2) {
                    return Unit
                }
                val transformContext = jg.i_2()
                val response = (context.a as dg.c_2).d()
                // A null transformation also ends the step without replacing the subject.
                val transformed =
                    (captured as Tg.j).n(transformContext, response, body, typeInfo) ?: return Unit
                // sg.a_2 results skip the type check; any other result must be an instance of
                // typeInfo.a, or IllegalStateException is thrown.
                if (transformed !is sg.a_2) {
                    if (!typeInfo.a.isInstance(transformed)) {
                        throw IllegalStateException("transformResponseBody returned $transformed but expected value of type $typeInfo")
                    }
                }
                // The transformed value is wrapped with the original typeInfo and passed on
                // through context.d.
                val result = mg.b_2(typeInfo, transformed)
                context.d(result)
                Unit
            }
        }
}
