package com.torvolia.debug.manager

import android.os.Handler
import android.os.Looper

object DebugTaskManager {
    private val threadPoolLazy = lazy(ThreadPoolFactory)
    private val handlerLazy = lazy(HandlerFactory)

    private fun getThreadPool(): DebugThreadPool = threadPoolLazy.value
    private fun getHandler(): Handler = handlerLazy.value

    /**
     * Run a task: on the thread pool when called from the main thread,
     * otherwise directly on the current thread.
     */
    fun runTask(task: Runnable, delayTime: Long = 0) {
        // 如果当前在主线程，使用线程池执行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // From the main thread, the pool applies the delay instead of blocking the caller.
            getThreadPool().execute(task, delayTime)
        } else {
            // 如果当前在非主线程，在当前线程等待延迟后直接执行
            if (delayTime > 0) {
                try {
                    // Off the main thread, the caller's own thread sleeps for the delay and then
                    // runs the task inline.
                    Thread.sleep(delayTime)
                } catch (e: Exception) {
                    // If the sleep is interrupted, the trace is printed and the task still runs,
                    // only earlier.
                    e.printStackTrace()
                }
            }
            task.run()
        }
    }

    /**
     * Run a task on handler main thread.
     */
    fun postToMainHandler(task: Runnable, delayTime: Long = 0) {
        if (delayTime > 0) {
            getHandler().postDelayed(task, delayTime)
        } else {
            // A zero or negative delay posts immediately.
            getHandler().post(task)
        }
    }

    /**
     * 直接从线程池执行任务，不进行线程检查
     * 用于确保任务在后台线程执行
     */
    fun executeOnPool(task: Runnable, delayTime: Long = 0) {
        // Unlike runTask, this uses the pool even when called off the main thread.
        getThreadPool().execute(task, delayTime)
    }

    /**
     * shutdown the thread pool
     */
    fun shutdownPool() {
        getThreadPool().shutdown()
    }
}
