package app.wallpaper.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ads3.AdSdkBridge

/** Clicks that open a screen from [activity]; [kind] 0: the AI tab's coins chip opens the coins screen. */
class ActivityClickListener(val activity: FragmentActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> AdSdkBridge.openCoinsActivity(activity, "ai")
            else -> throw IllegalArgumentException("ActivityClickListener kind $kind")
        }
    }
}
