/*
 * Keeps launched TrackableJob objects in a map keyed by each job's uniqueKey, and wraps every add,
 * lookup, removal and listing in withReentrantLock on one shared Mutex.
 */
package com.belbero.waas.service

import com.belbero.waas.utils.withReentrantLock
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex

internal class JobTracker {
    private val jobs = ConcurrentHashMap<String, TrackableJob>()

    private val mutex = Mutex()

    suspend fun trackJob(job: TrackableJob): String {
        return mutex.withReentrantLock {
            val uniqueKey = job.uniqueKey
            // putIfAbsent keeps the first job stored under a key, so a duplicate is dropped but
            // its key is still returned.
            jobs.putIfAbsent(uniqueKey, job)
            uniqueKey
        }
    }

    suspend fun getTrackedJob(key: String): TrackableJob? {
        return mutex.withReentrantLock {
            jobs.get(key)
        }
    }

    suspend fun removeJob(key: String): TrackableJob? {
        return mutex.withReentrantLock {
            jobs.remove(key)
        }
    }

    suspend fun allJobs(): Collection<TrackableJob> {
        return mutex.withReentrantLock {
            jobs.values
        }
    }
}
