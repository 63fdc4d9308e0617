package com.belbero.waas.service

import kotlinx.coroutines.Job

/**
 * A [Job] that carries the unique key it was launched with (see [launchTrackable]).
 */
internal interface TrackableJob : Job {
    val uniqueKey: String
    val originalJob: Job
}

/**
 * Delegates every [Job] call to the launched [job].
 */
internal class TrackedJob(
    override val uniqueKey: String,
    job: Job
) : TrackableJob, Job by job {
    override val originalJob: Job = job
}
