package app.wallpaper.ui

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.prisanex.app.R
import com.prisanex.app.fragment.AiFragment

/**
 * Updates the AI status text and shows a long toast on [activity].
 */
suspend fun AiFragment.showAiStatusToast(activity: FragmentActivity) {
            val binding = this.binding
            val data = this.getString(R.string.ai_text17_again)
            binding.statusText.setText(data)
            // The text comes from the fragment's resources, but the toast is shown on the given
            // activity.
            val toastMsg = this.resources.getString(R.string.ai_save_failed)
            (Toast.makeText(activity, toastMsg, Toast.LENGTH_LONG)).show()
}
