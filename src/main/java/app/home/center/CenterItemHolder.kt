package app.home.center

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * One row's view logic inside an adapter (see app.adapter.DelegateHolder). createView must run
 * before context is read; until then itemView is null.
 */
abstract class CenterItemHolder(@JvmField val viewType: Int) {
    /**
     * Layout resource inflated by [createView].
     */
    abstract fun getLayoutId(): Int


    open fun createView(parent: ViewGroup): View {
        // attachToRoot is false, so the view is returned unattached and the caller adds it to the
        // parent.
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        itemView = view
        context = parent.context
        return view
    }

    /** Shows the item at [position]; [payload] is the item. */
    abstract fun onBindPayload(position: Int, payload: Any?)

    abstract fun onAttached()

    /**
     * Root view inflated by [createView].
     */
    var itemView: View? = null

    /**
     * Context of the parent passed to [createView].
     */
    lateinit var context: Context

    /**
     * Returns the same context for every viewType.
     */
    fun requireContext(): Context {
        return when (viewType) {
            0 -> context
            else -> context
        }
    }
}
