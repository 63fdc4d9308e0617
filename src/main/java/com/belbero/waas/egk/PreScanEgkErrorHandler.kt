/*
 * Turns a pre-scan Egk failure into a blocking error dialog and suspends the caller until the user
 * acknowledges it. The title depends on whether the exception is NfcNotSupported, which is also
 * the only case that gets a message body. Pressing OK resumes the coroutine with
 * FailureActions.Cancel, so a successful result is always Cancel. Errors thrown while building or
 * showing the dialog come back as a Failure instead of escaping, except coroutine cancellation.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class PreScanEgkErrorHandler(
    private val factory: WaaSDialogBuilder.Factory
) {

    suspend fun handle(exception: PreScanEgkException): WaaSResult<FailureActions> {
        return try {
            // The dialog is non-cancelable, so the OK button is the only path that resumes this
            // continuation and ends the suspension.
            val result = suspendCoroutine<FailureActions> { continuation ->

                factory.newBuilder()
                    .setTitle(
                        when (exception) {
                            is NfcNotSupported ->
                                R.string.error_title_egk_nfc_is_not_supported
                            else ->
                                R.string.error_title_egk_nfc
                        }
                    )
                    .setCancelable(false)
                    .setNeutralButton(
                        com.belbero.waas.utils.R.string.ok,
                        { dialogInterface, _ ->
                            continuation.resume(FailureActions.Cancel)
                            dialogInterface.dismiss()
                        }
                    )
                    .apply {
                        // Only NfcNotSupported gets body text; every other pre-scan error shows
                        // the generic NFC title alone.
                        when (exception) {
                            is NfcNotSupported ->
                                setMessage(R.string.error_message_egk_nfc_is_not_supported)
                            else ->
                                Unit
                        }
                    }
                    .build()
                    .show()
            }
            Success(result)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Coroutine cancellation uses this exception type, so it is rethrown to let
            // cancellation propagate rather than turn into a Failure.
            if (e is CancellationException) {
                throw e
            }
            // Any other throwable, such as one from the dialog builder, is wrapped in
            // WaaSGeneralException and returned as a Failure result.
            Failure(WaaSGeneralException(e))
        }
    }
}
