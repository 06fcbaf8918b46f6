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
 * The DIY editor's "set wallpaper" popup: it asks to apply the DIY wallpaper, its button closes the
 * popup and calls [onRetry] (the editor saves and sets it); [startLoading] (the DIY is already
 * unlocked) shows the progress and goes on at once; [showError] shows a failure with the same button.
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
