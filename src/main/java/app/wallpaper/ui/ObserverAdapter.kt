package app.wallpaper.ui

import androidx.lifecycle.Observer
import app.configsearch.DispatchLambda
import app.ui2.ActionFunction
import app.http.DispatchFunction
import kotlin.jvm.internal.FunctionAdapter

/**
 * Equality and hashCode delegate to the wrapped function, so two adapters around the same function
 * count as one observer.
 */
class ObserverAdapter(
    @JvmField val kind: Int,
    @JvmField val function: Function1<*, *>
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return function == other.getFunctionDelegate()
    }

    override fun hashCode() = function.hashCode()

    /**
     * kind must match the function's concrete class, otherwise the cast throws.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0, 1, 2 -> (function as CallbackDispatcher).invoke(value)
            3, 4, 5, 6, 7 -> (function as DispatchLambda).invoke(value)
            8 -> (function as ActionFunction).invoke(value)
            else -> (function as DispatchFunction).invoke(value)
        }
    }

}
