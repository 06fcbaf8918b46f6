package app.ui2

import com.prisanex.app.activity.ControlActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ControlActivity.bindClickListeners() {
    // The ad state is loaded off the main thread, and the buttons get listeners only after
    // isAdLoaded is set.
    withContext(Dispatchers.IO) {
        loadAdState()
    }

    val binding = viewBinding
    binding.applyButton.setOnClickListener(ControlClickListener(this, 6))
    val binding1 = viewBinding
    binding1.backButton.setOnClickListener(ControlClickListener(this, 7))
}
