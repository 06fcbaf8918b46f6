package popup

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.prisanex.app.R
import com.prisanex.app.activity.DiyWallpaperActivity

/**
 * The DIY editor's "set wallpaper" popup. Shown for a DIY that is not unlocked yet, its button closes
 * the popup and asks for the DIY's unlock ad (showUnlockAd(true, false)): its reward unlocks the DIY
 * and offers the watermark's removal (the watermark dialog) before the wallpaper is set.
 * [startLoading] (the DIY is already unlocked) shows the progress and goes on at once with [onRetry]
 * (the editor saves and sets it); [showError] shows a failure with the same button.
 */
class SetWallpaperDialog(private val activity: DiyWallpaperActivity, val onRetry: () -> Unit) : Dialog(activity) {
    private lateinit var message: TextView
    private lateinit var progress: View
    private lateinit var retry: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_set_wallpaper)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        message = findViewById(R.id.set_wallpaper_message)
        progress = findViewById(R.id.set_wallpaper_progress)
        retry = findViewById(R.id.set_wallpaper_retry)
        retry.setOnClickListener {
            dismiss()
            activity.showUnlockAd(true, false)
        }
        message.setText(R.string.diy_apply_confirm)
        progress.visibility = View.GONE
        retry.setText(R.string.diy_apply)
        retry.visibility = View.VISIBLE
    }

    fun startLoading() {
        create()
        message.setText(R.string.diy_setting_wallpaper)
        progress.visibility = View.VISIBLE
        retry.visibility = View.GONE
        onRetry()
    }

    fun showError(messageId: Int) {
        create()
        message.setText(messageId)
        retry.setText(R.string.button80)
        progress.visibility = View.GONE
        retry.visibility = View.VISIBLE
        setCancelable(true)
    }
}
