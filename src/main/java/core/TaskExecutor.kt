package core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs the push library's work off the main thread, one task after another. */
object TaskExecutor {
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
