/*
 * Holds shared executors, each built once on first access through synchronized Kotlin lazy
 * delegates.
 */
package com.inmobi.media

import java.util.concurrent.ScheduledThreadPoolExecutor

object TaskExecutors {
    @JvmField
    val threadPoolSize: Int = (Runtime.getRuntime().availableProcessors() * 2) + 1
    @JvmField
    val scheduledExecutorLazy: Lazy<ScheduledThreadPoolExecutor> = lazy { ScheduledThreadPoolExecutor(threadPoolSize) }
    @JvmField
    val executorInitLazy: Lazy<TaskWorker> = lazy { TaskWorker() }
    @JvmField
    val cacheInitLazy: Lazy<TaskWorker> = lazy { TaskWorker() }
    fun getDefaultWorker(): TaskWorker {
        // Returns the cacheInitLazy worker, not executorInitLazy.
        return cacheInitLazy.value
    }

    fun getScheduledExecutor(): ScheduledThreadPoolExecutor {
        return scheduledExecutorLazy.value
    }
}
