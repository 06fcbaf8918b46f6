package app.wallpaper.ui

import androidx.lifecycle.Observer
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
     * Every kind wraps a one-argument function (0-2 CallbackDispatcher, 3-7 DispatchLambda,
     * 8 ActionFunction, the rest SDK dispatchers), called with the new value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        (function as (Any?) -> Any?).invoke(value)
    }

}
