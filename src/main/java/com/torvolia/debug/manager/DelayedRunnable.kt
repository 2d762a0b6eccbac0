package com.torvolia.debug.manager

/**
 * 用于延迟执行任务的内部 Runnable。
 *
 * @param runnable 要执行的任务。
 * @param delayTime 延迟执行的时间（毫秒）。
 */
internal class DelayedRunnable(
    val runnable: Runnable,
    val delayTime: Long
) : Runnable {

    /**
     * Thread.sleep blocks whichever thread runs this; an interrupt only cuts the wait short, and
     * the task still runs.
     */
    override fun run() {
        // 如果延迟时间大于 0，先睡眠指定的时间
        if (delayTime > 0) {
            try {
                Thread.sleep(delayTime)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 执行任务
        runnable.run()
    }
}
