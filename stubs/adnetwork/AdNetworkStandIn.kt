// Shared part of the ad-network stand-ins (AdMob / Google Mobile Ads, AppLovin MAX): no network traffic.
// A request is answered on the main thread, as the networks do: filled for every ad unit, except the
// units or networks that were told to have no fill (a test sets that). Shown ads are a blank placeholder.
package adnetwork

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View

object AdNetworkStandIn {
    /** Ad unit ids or network names ("admob", "max") that answer with no fill. */
    val noFill: MutableSet<String> = HashSet()

    /** Every request made, as "network:adUnitId", in order. */
    val requests: MutableList<String> = ArrayList()

    private val main = Handler(Looper.getMainLooper())

    fun request(network: String, adUnitId: String, onFill: () -> Unit, onNoFill: () -> Unit) {
        requests.add("$network:$adUnitId")
        val filled = network !in noFill && adUnitId !in noFill
        main.post { if (filled) onFill() else onNoFill() }
    }

    /** The full-screen ad showing now, if any. */
    var showing: Dialog? = null

    /** A full-screen placeholder over the activity; onClosed runs when the user closes it. */
    fun showFullScreen(activity: Activity, onClosed: () -> Unit): Dialog {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val blank = View(activity)
        blank.setBackgroundColor(Color.BLACK)
        blank.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(blank)
        dialog.setOnDismissListener { showing = null; onClosed() }
        dialog.show()
        showing = dialog
        return dialog
    }

    fun placeholder(context: android.content.Context): View =
        View(context).apply { setBackgroundColor(Color.LTGRAY) }

    fun reset() {
        showing = null
        noFill.clear()
        requests.clear()
    }
}
