package com.torvolia.debug.manager

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names pool threads "<prefix>-<n>". They are daemon threads, so an idle pool never keeps the
 * host process alive.
 */
internal class NamedThreadFactory(private val threadNamePrefix: String) : ThreadFactory {
    private val threadNumber = AtomicInteger(1)

    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, "$threadNamePrefix-${threadNumber.getAndIncrement()}").apply {
            isDaemon = true
        }
    }
}
