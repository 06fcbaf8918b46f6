/*
 * Runs one coin top-up: the view at binding.b is disabled, LoadCoinsTask fills two shared holders
 * on the IO dispatcher, then AddCoinsResultToast reads them on Main before the view is enabled
 * again.
 */
package app.ui2

import androidx.appcompat.widget.AppCompatTextView
import com.prisanex.app.activity.AdmActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddCoinsJob(
    private val activity: AdmActivity,
) {
    suspend fun run() {
        (activity.binding.b as AppCompatTextView).setEnabled(false)

        val addedAmount = Ref.IntRef()
        val coinsHolder = Ref.ObjectRef<Any?>()
        // The holder starts at 0, so it holds a number even before the load writes into it.
        coinsHolder.element = 0


        val loadTask = LoadCoinsTask(addedAmount, coinsHolder)

        withContext(Dispatchers.IO) {
            loadTask.run()
        }
        withContext(Dispatchers.Main) {
            AddCoinsResultToast(addedAmount, activity,
                coinsHolder
            ).run()
        }

        (activity.binding.b as AppCompatTextView).setEnabled(true)

    }
}
