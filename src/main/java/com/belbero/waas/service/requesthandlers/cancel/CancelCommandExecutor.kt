/*
 * Cancels a tracked job on request: it finds the job by the command's job number, cancels it if
 * still active, reports the outcome as a successful job-cancellation message and then drops the
 * job from the tracker.
 */
package com.belbero.waas.service.requesthandlers.cancel

import com.belbero.waas.service.JobTracker
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.service.getUniqueKey
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.service.response.asWaasMessage
import com.belbero.waas.utils.parsers.toJson

internal class CancelCommandExecutor(
    private val jobTracker: JobTracker,
    private val responseMessageSender: ResponseMessageSender,
) {

    suspend fun execute(command: ServiceCommand.Cancel) {
        val job = jobTracker.getTrackedJob(command.jobNumber)
        // An unknown job number is still reported with a success status, and the method returns
        // early without touching the tracker.
        if (job == null) {
            sendMessage("Job with traceId ${command.jobNumber} not found. Seems like it is already cancelled or it is finished.")
            return
        } else {
            if (!job.isCancelled) {
                job.cancel()
                sendMessage("Job is cancelled with traceId ${command.jobNumber}")
            } else {
                sendMessage("Job with traceId ${command.jobNumber} is already cancelled.")
            }
        }
        // Runs for both newly cancelled and already-cancelled jobs, so the tracker forgets the job
        // once this command has handled it.
        jobTracker.removeJob(command.jobNumber)
    }

    private suspend fun sendMessage(description: String) {
        // Each message gets a fresh key from getUniqueKey as its trace ID, not the cancelled job's
        // number.
        responseMessageSender.send(
            OperationResult.Success(
                status = OperationResult.Status.SUCCEEDED
            ).asWaasMessage(
                operation = Operation.JOB_CANCELLATION,
                description = description,
                traceId = getUniqueKey()
            ).toJson(WaaSMessage::class.java)
        )
    }
}
