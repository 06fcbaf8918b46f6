package tasks

import androidx.lifecycle.lifecycleScope
import app.wallpaper.ui.loadAiResult
import com.prisanex.app.fragment.AiFragment
import kotlinx.coroutines.launch

/**
 * A posted step; [kind] selects it. 3: the AI tab's poll — once the wait between requests is over,
 * ask the server for the image (AiFragment.scheduleGeneration posts it).
 */
class PostStepRunnable(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val fragment = target as AiFragment
                fragment.lifecycleScope.launch { fragment.loadAiResult() }
            }
            else -> throw IllegalArgumentException("PostStepRunnable kind $kind")
        }
    }
}
