package popup

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.prisanex.app.R

/**
 * The DIY editor's "setting your wallpaper" popup: [startLoading] shows the progress while the DIY
 * wallpaper is saved and set; [showError] shows the failure with a retry button that calls [onRetry]
 * (the editor reloads its data) and closes the popup.
 */
class SetWallpaperDialog(context: Context, val onRetry: () -> Unit) : Dialog(context) {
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
            onRetry()
        }
        setCancelable(false)
    }

    fun startLoading() {
        create()
        message.setText(R.string.diy_setting_wallpaper)
        progress.visibility = View.VISIBLE
        retry.visibility = View.GONE
    }

    fun showError(messageId: Int) {
        create()
        message.setText(messageId)
        progress.visibility = View.GONE
        retry.visibility = View.VISIBLE
        setCancelable(true)
    }
}
