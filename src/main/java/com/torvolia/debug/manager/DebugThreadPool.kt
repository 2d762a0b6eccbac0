/*
 * Wraps a ThreadPoolExecutor whose threads are named with a prefix. After shutdown, execute
 * silently drops tasks, while submit follows the executor's rejection behaviour.
 */
package com.torvolia.debug.manager

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class DebugThreadPool(corePoolSize: Int, maxPoolSize: Int, threadNamePrefix: String = "TopOn_Debugger") {
    /**
     * The queue is unbounded, so once the core threads are busy, new tasks wait in the queue
     * instead of starting extra threads. maxPoolSize must be at least the coerced core size, or
     * the constructor throws.
     */
    private val executor: ExecutorService = ThreadPoolExecutor(
        corePoolSize.coerceAtLeast(1),
        maxPoolSize,
        60L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        NamedThreadFactory(threadNamePrefix)
    )

    fun execute(task: Runnable, delayTime: Long = 0) {
        if (!executor.isShutdown && !executor.isTerminated) {
            // The delay is applied by DelayedRunnable inside a pool thread.
            executor.execute (DelayedRunnable(task,delayTime))
        }
    }

    fun submit(task: Callable<*>): Future<*> {
        // Throws RejectedExecutionException once the pool is shut down.
        return executor.submit(task)
    }

    fun shutdown() {
        executor.shutdown()
    }
}
