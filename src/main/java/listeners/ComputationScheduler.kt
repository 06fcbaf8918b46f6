package listeners

import app.ads.RemoteConfigManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Completion callbacks by kind. Kind 10: the remote-config fetch-and-activate chain of
 * RemoteConfigManager ended; a success marks the config as fetched.
 */
class ComputationScheduler<T>(private val target: Any, private val kind: Int) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        if (kind == 10) {
            target as RemoteConfigManager
            if (task.isSuccessful) RemoteConfigManager.isConfigFetched = true
        }
    }
}
