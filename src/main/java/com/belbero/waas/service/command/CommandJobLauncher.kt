/*
 * Runs each ServiceCommand as a tracked coroutine job and deduplicates by the trace id cached per
 * command, so a repeated call while the earlier job is still active gets that job back. Every
 * command except Cancel first needs an internet connection and waits for any running Init job.
 * Commands other than Init and Cancel then trigger Init when the SDK is not initialized. Cache and
 * tracker entries are cleared both by the job itself and by launch after join, whichever reaches
 * them first.
 */
package com.belbero.waas.service.command

import com.belbero.waas.service.JobTracker
import com.belbero.waas.service.TrackableJob
import com.belbero.waas.service.cache.WaaSInitializationTracker
import com.belbero.waas.service.getUniqueKey
import com.belbero.waas.service.launchTrackable
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptor
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.service.response.describeAsMessage
import com.belbero.waas.utils.connectivity.InternetConnectionChecker
import com.belbero.waas.utils.errorhandling.ConnectivityException
import com.belbero.waas.utils.parsers.toJson
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * Responsible for launching commands of the type [ServiceCommand]
 *
 * @property belberoErrorDescriptor used for get proper name, code of belbero error
 * @property responseMessageSender responsible to delivering response message to the called listener
 * @property jobTracker responsible to manage and track all running jobs
 * @property commandExecutor responsible to execute launched command
 * @property internetConnectionChecker responsible to check the internet connectivity for the current worker
 */
internal class CommandJobLauncher(
    private val commandTraceIdCache: CommandTraceIdCache,
    private val jobTracker: JobTracker,
    private val commandExecutor: ServiceCommandExecutor,
    private val waaSInitializationTracker: WaaSInitializationTracker,
    private val internetConnectionChecker: InternetConnectionChecker,
    private val responseMessageSender: ResponseMessageSender,
    private val belberoErrorDescriptor: BelberoErrorDescriptor
) {

    /**
     * Suspends until the launched job finishes because of the join below, so the returned job is
     * already complete unless an active duplicate was returned early.
     */
    suspend fun launch(command: ServiceCommand): TrackableJob {
        return supervisorScope {
            commandTraceIdCache.getTraceIdFor(command)?.let { existingTraceId ->
                jobTracker.getTrackedJob(existingTraceId)?.takeIf { it.isActive }?.let { activeJob ->
                    return@supervisorScope activeJob
                }
            }
            launchCommandJob(this, command).also {
                val traceId = jobTracker.trackJob(it)
                commandTraceIdCache.setTraceIdFor(command, traceId)
                // The job may have run its cleanup before it was registered, so untrack it once done.
                it.join()
                // Removes the entries only if the cache still maps the command to this job's trace
                // id, so a newer launch that replaced it keeps its entries.
                if (commandTraceIdCache.getTraceIdFor(command) == traceId) {
                    jobTracker.removeJob(traceId)
                    commandTraceIdCache.removeTraceId(command)
                }
            }
        }
    }

    private fun launchCommandJob(scope: CoroutineScope, command: ServiceCommand): TrackableJob {
        return scope.launchTrackable {
            try {
                // Cancel skips the connectivity and Init checks and runs its executor straight
                // away.
                if (command !is ServiceCommand.Cancel) {
                    if (!internetConnectionChecker.isConnectedToInternet()) {
                        notifyConnectivityLoss()
                        // This CancellationException is an Exception subclass, so the first catch
                        // below only prints it and the normal cleanup still runs; the command
                        // itself is never executed.
                        throw CancellationException()
                    }
                    // Waits for a running Init job, so the command sees the state Init leaves
                    // behind.
                    checkAndJoinToActiveInitJobIfAvailable()
                }
                if (command == ServiceCommand.Init || command is ServiceCommand.Cancel) {
                    commandExecutor.execute(command)
                } else {
                    ifSdkIsNotInitialisedThenDoIt(command)
                }
            } catch (exception: Exception) { // do not remove Exception catch
                exception.printStackTrace()
            } catch (exception: Throwable) {
                withContext(NonCancellable) {
                    jobTracker.removeJob(getUniqueKey())
                    commandTraceIdCache.removeTraceId(command)
                }
                throw exception
            }
            // Cleanup runs non-cancellable so the job is always untracked
            withContext(NonCancellable) {
                jobTracker.removeJob(getUniqueKey())
                commandTraceIdCache.removeTraceId(command)
            }
        }
    }

    private suspend fun notifyConnectivityLoss() {
        // A fresh key from getUniqueKey() tags the connectivity error, which is serialized as a
        // WaaSMessage and sent through the response sender.
        val traceId = getUniqueKey()
        val response = belberoErrorDescriptor.describeAsMessage(Operation.CONNECTIVITY_CHECK, ConnectivityException, traceId)
        responseMessageSender.send(response.toJson(WaaSMessage::class.java))
    }

    /**
     * Tries Init at most once when the SDK is not initialized. If it is still not initialized
     * afterwards, the command is dropped without running and without any response.
     */
    private suspend fun ifSdkIsNotInitialisedThenDoIt(toDo: ServiceCommand) {
        if (!waaSInitializationTracker.isWaaSInitialized()) {
            commandExecutor.execute(ServiceCommand.Init)
        }
        if (!waaSInitializationTracker.isWaaSInitialized()) {
            return
        }
        commandExecutor.execute(toDo)
    }

    private suspend fun checkAndJoinToActiveInitJobIfAvailable() {
        commandTraceIdCache.getTraceIdFor(ServiceCommand.Init)?.let { initTrackerId ->
            jobTracker.getTrackedJob(initTrackerId)?.takeIf { it.isActive }?.let { activeInitJob ->
                if (activeInitJob.originalJob != coroutineContext[Job]) {
                    activeInitJob.join()
                }
            }
        }
    }
}
