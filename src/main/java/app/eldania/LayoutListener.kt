/*
 * Runs on every global layout pass of the view tree it is registered with. By kind, it either
 * forwards stored arguments to a static helper or watches the visible window frame for the
 * keyboard closing. Kind 0 calls ci.a, kind 1 tracks the frame height, and any other kind calls
 * e1_2.e with a view and a FrameLayout.
 */
package app.eldania

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.applovin.impl.e1_2
import com.inmobi.ads.WatermarkData
import com.inmobi.media.ci
import keyboard.KeyboardHiddenAction

class LayoutListener(
    private val target: Any?,
    private val payload: Any?,
    private val extra: Any?,
    private val kind: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val p1 = payload as ByteArray
                val p2 = extra as WatermarkData
                ci.a(target as ci, p1, p2)
            }
            1 -> {
                val r2 = Rect()
                val sheet = target as android.view.View
                sheet.getWindowVisibleDisplayFrame(r2)
                // Despite its name this is the visible frame height itself, not a difference.
                val heightDiff = r2.height()
                val prev = payload as kotlin.jvm.internal.E_2
                // prev.a holds the height from the previous pass, and 0 means none is recorded
                // yet, so the first layout never fires the callback.
                val r4 = prev.a
                // Visible frame height grew by more than 200px since the previous layout
                if (r4 != 0 && r4 - heightDiff <= 200 && (heightDiff - r4) > 200) {
                    val cb = extra as KeyboardHiddenAction
                    cb.invoke()
                }
                // This runs on every pass whether or not the callback fired, so each check
                // compares against the layout just before it.
                prev.a = heightDiff
            }
            else -> {
                val p1 = payload as android.view.View
                val p2 = extra as FrameLayout
                e1_2.e(target as e1_2, p1, p2)
            }
        }
    }
}
