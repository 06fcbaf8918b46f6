/*
 * Picks one of three actions by kind, fixed at construction: kinds 0 and 1 pass the view and
 * argument to Gn, and any other kind wraps the view in a new frame.
 */
package app.eldania

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import callbacks.Consumer2
import com.inmobi.media.Gn
import com.inmobi.media.ki

class ViewTransform(@JvmField val view: View, @JvmField val kind: Int) : Consumer2 {

    override fun invoke(arg: Any?): Any = when (kind) {
        // For kinds 0 and 1 the argument must be a ki, or the cast throws.
        0 -> Gn.b(view, arg as ki)
        1 -> Gn.a(view, arg as ki)
        else -> {
            // For any other kind the argument must be a Context, or the cast throws.
            val context = arg as Context
            // wraps the view in a frame that fills its parent
            FrameLayout(context).apply { addView(view, ViewGroup.LayoutParams(-1, -1)) }
        }
    }

}
