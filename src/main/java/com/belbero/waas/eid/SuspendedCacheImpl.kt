package com.belbero.waas.eid

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume

internal class SuspendedCacheImpl<T> : SuspendedCache<T> {

    private var continuation: CancellableContinuation<T>? = null
    private var value: T? = null

    private val job: Job = SupervisorJob()
    private val scope = CoroutineScope(job)
    private val mutex = Mutex()

    override suspend fun get(): T {
        // After cancel nothing launched on scope runs, so a waiter would never be resumed.
        if (!job.isActive) throw EIDException.CouldNotStartEIDSession
        // The lookup runs under the mutex, so it is ordered with set.
        return suspendCancellableCoroutine {
            scope.launch {
                mutex.withLock {
                    val value = this@SuspendedCacheImpl.value
                    if (value == null) {
                        // Only one waiter is kept, and a second get before set replaces it.
                        continuation = it
                    } else {
                        it.resume(value)
                    }
                }
            }
        }
    }

    override fun set(value: T) {
        scope.launch {
            mutex.withLock {
                continuation?.resume(value)
                continuation = null
                // Kept after resuming, so later get calls resume at once.
                this@SuspendedCacheImpl.value = value
            }
        }
    }

    override fun cancel() {
        continuation?.cancel(EIDException.CouldNotStartEIDSession)
        continuation = null
        value = null
        // Coroutines launched after this do not run, so later get calls fail at once and set has
        // no effect.
        job.cancel()
    }
}
