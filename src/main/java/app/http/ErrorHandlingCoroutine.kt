/*
 * A three-argument suspend lambda that takes a ClientRequest and a possibly null Throwable,
 * unwraps the error with Exceptions.unwrap, and passes it with the request to
 * ExceptionHandlers.process over the captured $values. invoke builds a new coroutine for each
 * call, seeds collector and error, and starts invokeSuspend. invokeSuspend runs as a two-state
 * machine on label, 0 then 1. Whether or not the handlers suspend, the final result is the
 * unwrapped error.
 */
package app.http

import coroutines.SuspendLambda
import errors.Exceptions
import functions.TriFunction
import request.ClientRequest

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ErrorHandlingCoroutine(
    val `$values`: List<*>,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(3, completion), TriFunction {

    var label = 0
    // Holds the request until the first step, then the unwrapped error.
    var collector: Any? = null
    var error: Throwable? = null

    override fun invoke(target: Any?, cause: Any?, continuation: Any?): Any? {
        val request = target as ClientRequest
        val throwable = cause as Throwable?
        @Suppress("UNCHECKED_CAST")
        val c = ErrorHandlingCoroutine(`$values`, continuation as Continuation<Any?>?, when (kind) {
            0 -> 0
            else -> 1
        })
        c.collector = request
        c.error = throwable
        return c.invokeSuspend(Unit)
    }

    override fun invokeSuspend(`$result`: Any?): Any? {
        when (label) {
            0 -> {
                com.bumptech.glide.d_2.K(`$result`)
                val `$this$suspend` = collector as ClientRequest
                val unwrapped = Exceptions.unwrap(error)
                collector = unwrapped
                // label is advanced before process runs, so a resume after suspension enters step
                // 1 and not step 0 again.
                label = 1
                val outcome = ExceptionHandlers.process(`$values`, unwrapped, `$this$suspend`, this)
                // When the handlers suspend, step 1 returns the unwrapped error after the resume;
                // otherwise it is returned directly.
                return if (outcome !== COROUTINE_SUSPENDED) unwrapped else COROUTINE_SUSPENDED
            }
            1 -> {
                // Reads back the unwrapped error stored in collector during step 0.
                val stored = collector as Throwable?
                com.bumptech.glide.d_2.K(`$result`)
                return stored
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

}
