package com.belbero.waas.service

import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * An immutable context element containing the key of the job.
 * @param uniqueKey a unique identifier, must be accessible
 * from the job.
 * @see getUniqueKey
 */
internal class JobTrackerContext(val uniqueKey: String) : CoroutineContext.Element {
    /**
     * Lookups by Key find this element, and adding another one to a context replaces it.
     */
    override val key: CoroutineContext.Key<*> = Key

    companion object {
        /**
         * Each call gets a random UUID string as its key.
         */
        fun createNew() = JobTrackerContext(
            uniqueKey = UUID.randomUUID().toString()
        )
    }

    object Key : CoroutineContext.Key<JobTrackerContext>
}
