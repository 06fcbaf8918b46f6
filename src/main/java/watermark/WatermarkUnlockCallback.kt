package watermark

import android.view.View
import androidx.fragment.app.DialogFragment
import com.prisanex.app.activity.DiyWallpaperActivity

/** Kind 16: the watermark dialog's "use with watermark": the dialog closes and the DIY wallpaper is set. */
class WatermarkUnlockCallback(private val activity: DiyWallpaperActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        (activity.supportFragmentManager.findFragmentByTag("DiyWaterMaskUnlock") as? DialogFragment)?.dismiss()
        activity.restartLoading()
    }
}
