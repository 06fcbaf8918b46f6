/*
 * Supplies a coroutine dispatcher from one of four shared instances. Each variant looks up a
 * differently qualified Executor from the container and wraps it.
 */
package app.executor

import J8.f_2
import J8.s_2
import Kb.b_2
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorProvider(val variant: Int) : f_2 {

    companion object {
        @JvmField
        val blockingExecutor = ExecutorProvider(0)
        @JvmField
        val lightweightExecutor = ExecutorProvider(1)
        @JvmField
        val backgroundExecutor = ExecutorProvider(2)
        @JvmField
        val uiExecutor = ExecutorProvider(3)
    }

    /**
     * Variants 0, 1 and 2 map to I8.a_2, I8.c_2 and I8.b_2, and any other value falls through to
     * I8.d_2. Each call wraps the looked-up executor in a new dispatcher.
     */
    override fun a(container: b_2): Any = when (variant) {
        0 -> {
            val executor = container.d(s_2(I8.a_2::class.java, Executor::class.java)) as Executor
            executor.asCoroutineDispatcher()
        }
        1 -> {
            val executor = container.d(s_2(I8.c_2::class.java, Executor::class.java)) as Executor
            executor.asCoroutineDispatcher()
        }
        2 -> {
            val executor = container.d(s_2(I8.b_2::class.java, Executor::class.java)) as Executor
            executor.asCoroutineDispatcher()
        }
        else -> {
            val executor = container.d(s_2(I8.d_2::class.java, Executor::class.java)) as Executor
            executor.asCoroutineDispatcher()
        }
    }
}
