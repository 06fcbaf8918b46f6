/*
 * Runs loadAdState on the IO dispatcher. Then, back in the caller's context, it attaches
 * ControlClickListener cases 6 and 7 to two views.
 */
package app.ui2

import com.prisanex.app.activity.ControlActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ControlActivity.bindClickListeners() {
    withContext(Dispatchers.IO) {
        loadAdState()
    }

    val binding = binding
    binding.downloadButton.setOnClickListener(ControlClickListener(this, 6))
    val binding1 = binding
    binding1.applyIcon.setOnClickListener(ControlClickListener(this, 7))
}
