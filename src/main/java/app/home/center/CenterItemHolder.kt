package app.home.center

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * createView must run before itemView or context is read. Until then, both lateinit properties
 * throw UninitializedPropertyAccessException.
 */
abstract class CenterItemHolder(@JvmField val viewType: Int) {
    /**
     * Layout resource inflated by [createView].
     */
    abstract val layoutId: Int


    open fun createView(parent: ViewGroup): View {
        // attachToRoot is false, so the view is returned unattached and the caller adds it to the
        // parent.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        itemView = view
        context = parent.context
        return view
    }

    abstract fun bind(item: Any)

    abstract fun onBindPayload(position: Int, payloads: Any)

    abstract fun onAttached()

    /**
     * Root view inflated by [createView].
     */
    lateinit var itemView: View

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
