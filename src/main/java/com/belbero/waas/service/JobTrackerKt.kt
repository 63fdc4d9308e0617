@file:JvmName("JobTrackerKt")

package com.belbero.waas.service

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns a unique key associated with the currently running coroutine.
 * @throws IllegalArgumentException if the context is not added to the coroutine context.
 * @see JobTracker
 */
suspend fun getUniqueKey(): String {
    // The element is present only when something added it, as launchTrackable does; otherwise this
    // throws.
    val context = requireNotNull(coroutineContext[JobTrackerContext.Key]) {
        "${JobTrackerContext::class.java} is not added to the context"
    }
    return context.uniqueKey
}

/**
 * Similar to [CoroutineScope.launch], creates a new coroutine that have the additional
 * feature which allows it to be abortable easily and have the ability to be identified
 * in by the [getUniqueKey] function, wherever the coroutine is dispatched/scheduled.
 *
 * The class [TrackableJob] is a simple wrapper around [Job] in order make sure the job
 * is allowed to have an unique key.
 *
 * Similar to [launch], [launchTrackable] also returns [TrackableJob] object containing
 * the unique key and the actual [Job] returned by [launch].
 *
 * @param context additional context. Additionally, a special unique identifier is
 * provided which can be accessed using [getUniqueKey] within the launched coroutine's body.
 * @param block the coroutine to be launched.
 */
internal fun CoroutineScope.launchTrackable(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): TrackableJob {
    // Created before launching so the same key goes into both the coroutine context and the
    // returned job.
    val trackerContext = JobTrackerContext.createNew()
    // Later elements win when contexts are combined: the caller's context overrides the scope's,
    // and the fresh tracker context overrides any JobTrackerContext passed in.
    return TrackedJob(
        uniqueKey = trackerContext.uniqueKey,
        job = launch(context = coroutineContext + context + trackerContext, block = block)
    )
}
