/*
 * Checks whether this device is the one named as the secure device in the user's two-factor
 * configuration, and reports the answer through the ResponseHandler. Without UI it first sends an
 * in-progress JSON update through the ResponseMessageSender. With UI it shows the progress
 * activity instead and finishes it afterwards. The comparison runs inside mapCatching, so an
 * exception it throws becomes a reported failure instead of escaping.
 */
package com.belbero.waas.service.requesthandlers.change.securedevice

import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.getUniqueKey
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.parsers.toJson
import java.util.concurrent.CancellationException

internal class SecureDeviceChecker(
    private val twoFactorController: TwoFactorController,
    
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val responseHandler: ResponseHandler,
    private val responseMessageSender: ResponseMessageSender
) {
    suspend fun execute(withUI: Boolean = false) {
        var launchedActivity: InProgressActivityLauncher.LaunchedActivity? = null
        try {
            if (!withUI) {
                sendUpdate("Secure device check in progress")
            } else {
                launchedActivity = inProgressActivityLauncher.launch()
            }

            val connection = twoFactorController.connect()
            // The numeric FenbeVex id is compared as text with soDeviceId. For example, 42 matches
            // "42" but not "042", and a null soDeviceId never matches.
            connection
                .getTwoFactorConfig()
                .mapCatching { config ->
                    connection.getNumericFenbeVexId().toString() == config.soDeviceId
                }
                .mapCatching { isSecureDevice ->
                    OperationResult.Success(isDeviceSecure = isSecureDevice)
                }.handleBy(
                    responseHandler,
                    Operation.CHECK_SECURE_DEVICE,
                    "Secure device check complete"
                )
        } finally {
            // This is null unless an activity was launched, so only the UI path finishes one.
            launchedActivity?.finish()
        }
    }

    private suspend fun sendUpdate(description: String) {
        // The update is tagged with the key from getUniqueKey and sent as JSON under
        // CHECK_SECURE_DEVICE.
        val uniqueKey = getUniqueKey()
        val update = OperationUpdate(
            OperationUpdate.Type.INFO,
            OperationUpdate.Status.IN_PROGRESS,
            description
        )
        val response = WaaSMessage(Operation.CHECK_SECURE_DEVICE, uniqueKey, update = update)
        responseMessageSender.send(response.toJson())
    }

    // Transforms a successful value; thrown exceptions (except cancellation) become failures.
    private inline fun <T, R> WaaSResult<T>.mapCatching(transform: (T) -> R): WaaSResult<R> {
        // Wrapping the mapped result once more lets the catch blocks turn an exception thrown by
        // transform into a failure. flatten then removes the extra layer, and an existing failure
        // passes through unchanged.
        val nested: WaaSResult<WaaSResult<R>> = try {
            Success(
                when (this) {
                    is Success -> Success(transform(data))
                    is Failure -> this
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }
        return nested.flatten()
    }
}
