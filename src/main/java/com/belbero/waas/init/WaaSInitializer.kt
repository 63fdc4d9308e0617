/*
 * Runs the security check for WaaS initialization and reports each stage as a JSON message for
 * Operation.SECURITY_CHECK. After an in-progress update, the TAK result and then the device
 * blocking status are passed along a WaaSResult chain, so a Failure at any step skips the steps
 * after it. Success sets the tracker flag to true and sends the status text as a success message;
 * failure sets it to false, passes the exception to the error handler and sends an error message.
 * Only after the success message does the forgot-PIN observation start. Each message gets its own
 * getUniqueKey() trace ID.
 */
package com.belbero.waas.init

import com.belbero.waas.deviceblocking.DeviceBlockingChecker
import com.belbero.waas.deviceblocking.DeviceBlockingResponse
import com.belbero.waas.deviceblocking.DeviceBlockingStatus
import com.belbero.waas.security.errorhandling.WaaSSecurityException
import com.belbero.waas.service.cache.WaaSInitializationTracker
import com.belbero.waas.service.getUniqueKey
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptor
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.service.response.describeAsMessage
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatMapSuccess
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.mapSuccess
import com.belbero.waas.utils.errorhandling.onFailure
import com.belbero.waas.utils.errorhandling.onSuccess
import com.belbero.waas.utils.parsers.toJson

import java.util.concurrent.CancellationException

/**
 * Holds no state of its own; whether WaaS counts as initialized is kept only in
 * waaSInitializationTracker.
 */
internal class WaaSInitializer(
    private val takInitializer: TAKInitializer,
    private val deviceBlockingChecker: DeviceBlockingChecker,
    private val responseMessageSender: ResponseMessageSender,
    private val belberoErrorDescriptor: BelberoErrorDescriptor,
    private val waaSErrorHandler: WaaSErrorHandler,
    private val waaSInitializationTracker: WaaSInitializationTracker,
    private val observeTwoFaForgotPin: ObserveTwoFaForgotPin,
) {
    /**
     * Returns Unit, so callers learn the outcome only from the messages sent and from the tracker
     * flag.
     */
    suspend fun init() {
        // Sent before TAK initialization, so the client sees the in-progress update even when the
        // check fails at its first step.
        sendUpdate("Security Check Is Being Performed")
        // A licence that is about to expire is only reported; any other TAK failure stops the check.
        val takResult: WaaSResult<Unit> = when (val result = takInitializer.init()) {
            is Success -> result
            is Failure -> try {
                // Rethrowing sends the error through the catch blocks below, so a WaaSException
                // becomes Failure(e) with the same exception.
                if (result.error !is WaaSSecurityException.LicenseExpiry.AboutToExpired) {
                    throw result.error
                }
                // The warning is handled here because the chain goes on as a Success and will not
                // reach the onFailure handler.
                waaSErrorHandler.handle(result.error)
                Success(Unit)
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Rethrowing cancellation keeps coroutine cancellation from being reported as a
                // failed security check.
                if (e is CancellationException) throw e
                // Wrapping other throwables means onFailure always receives a WaaSException.
                Failure(WaaSGeneralException(e))
            }
        }
        takResult
            .flatMapSuccess {
                // Reached only when the TAK step gave a Success, including the about-to-expire
                // case.
                deviceBlockingChecker.getDeviceBlockingStatus()
            }
            .flatMapSuccess { it.toWaaSResult() }
            .onSuccess {
                // The tracker is updated before the success message is sent.
                waaSInitializationTracker.setWaaSInitialized(true)
                sendSuccess(it)
            }
            .onFailure { waaSException ->
                waaSInitializationTracker.setWaaSInitialized(false)
                // Any TAK or device-blocking failure reaches the handler here, and the error
                // message goes out after it.
                waaSErrorHandler.handle(waaSException)
                sendError("Security Check Failed", waaSException)
            }
            .mapSuccess {
                // Runs only after the device check succeeded and the success message was sent. A
                // failure here only ends in the chain's result, so it is not reported as a failed
                // security check.
                observeTwoFaForgotPin.execute()
            }
    }

    /**
     * Maps the response to the corresponding [WaaSResult], setting the body to the
     * title/message of the response (If it exists).
     *
     * Success case is returned for [DeviceBlockingStatus.USABLE] & [DeviceBlockingStatus.WARNED_BUT_USABLE]
     * Failure is returned for [DeviceBlockingStatus.BLOCKED]
     */
    private fun DeviceBlockingResponse.toWaaSResult(): WaaSResult<String> {
        return when (status) {
            DeviceBlockingStatus.USABLE -> Success("Security Check Is Completed")

            // The message is preferred over the title: message "A" with title "B" gives
            // Success("A"), and when both are null the default text is used.
            DeviceBlockingStatus.WARNED_BUT_USABLE -> Success(message ?: title ?: "Your device has been warned, but it's usable")

            // Title and message are passed on even when null, so the blocked exception carries
            // whatever text the response had.
            DeviceBlockingStatus.BLOCKED -> Failure(
                WaaSSecurityException.DeviceBlocked.ByWaaS(
                    title,
                    message
                )
            )
        }
    }

    /**
     * Builds an IN_PROGRESS INFO update with no success result attached.
     */
    private suspend fun sendUpdate(description: String) {
        responseMessageSender.send(
            WaaSMessage(
                operation = Operation.SECURITY_CHECK,
                traceId = getUniqueKey(),
                update = OperationUpdate(
                    type = OperationUpdate.Type.INFO,
                    status = OperationUpdate.Status.IN_PROGRESS,
                    description = description,
                )
            ).toJson()
        )
    }

    /**
     * Pairs a SUCCEEDED update with OperationResult.Success; the description is the string chosen
     * by toWaaSResult.
     */
    private suspend fun sendSuccess(description: String) {
        responseMessageSender.send(
            WaaSMessage(
                operation = Operation.SECURITY_CHECK,
                traceId = getUniqueKey(),
                update = OperationUpdate(
                    type = OperationUpdate.Type.INFO,
                    status = OperationUpdate.Status.SUCCEEDED,
                    description = description,
                ),
                success = OperationResult.Success(
                    status = OperationResult.Status.SUCCEEDED,
                ),
            ).toJson()
        )
    }

    /**
     * The message is built by the error descriptor from the exception, with the caller's
     * description attached.
     */
    private suspend fun sendError(description: String, exception: WaaSException) {
        responseMessageSender.send(
            belberoErrorDescriptor.describeAsMessage(
                operation = Operation.SECURITY_CHECK,
                error = exception,
                traceId = getUniqueKey(),
                description = description,
            ).toJson()
        )
    }
}
