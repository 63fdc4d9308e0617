/*
 * Shows an error dialog for errors raised before scanning and suspends until the user presses its
 * single OK button, which always yields Cancel. The title depends only on whether NFC is
 * unsupported, while each error picks its own message. Thrown exceptions are wrapped into a
 * Failure, except coroutine cancellation, which is rethrown.
 */
package com.belbero.waas.eid.ui

import android.content.DialogInterface

import com.belbero.waas.eid.EIDException
import com.belbero.waas.utils.R
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class PreScanErrorHandler(private val factory: WaaSDialogBuilder.Factory) {

    suspend fun handle(exception: EIDException.PreScanEIDException):
            WaaSResult<FailureActions> {
        return try {
            // Shows the error dialog and waits until the user dismisses it.
            val actions = suspendCoroutine<FailureActions> { continuation ->
                factory.newBuilder()
                        .setTitle(
                                if (exception is EIDException.NfcNotSupported)
                                    com.belbero.waas.eid.R.string.error_title_eid_nfc_is_not_supported
                                else
                                    com.belbero.waas.eid.R.string.error_title_eid
                        )
                        .setCancelable(false)
                        .setMessage(
                                when (exception) {
                                    // This when is an expression without else, so it must list
                                    // every PreScanEIDException subtype; these four branches are
                                    // the whole set.
                                    EIDException.NfcNotSupported ->
                                        com.belbero.waas.eid.R.string.error_message_eid_nfc_is_not_supported
                                    EIDException.CouldNotSendMessage ->
                                        com.belbero.waas.eid.R.string.error_message_eid_session_is_down
                                    EIDException.CouldNotStartEIDSession ->
                                        com.belbero.waas.eid.R.string.error_message_eid_could_not_start_eid_session
                                    EIDException.CouldNotStartWorkflow ->
                                        com.belbero.waas.eid.R.string.error_message_eid_card_could_not_start_flow
                                }
                        ).setNeutralButton(
                                R.string.ok,
                                DialogInterface.OnClickListener { dialog, _ ->
                                    continuation.resume(FailureActions.Cancel)
                                    // This is the only place the continuation is resumed. The
                                    // dialog is built as non-cancelable so that it closes through
                                    // this button.
                                    dialog.dismiss()
                                }
                        ).build()
                        .show()
            }
            // OK is the only button, so a successful result here is always Cancel, and a pre-scan
            // error is never retried.
            Success(actions)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown so the caller's coroutine still stops, instead of
            // being reported as a Failure.
            if (e is CancellationException) {
                throw e
            }
            // Any other throwable is wrapped in WaaSGeneralException so that callers still receive
            // a WaaSResult.
            Failure(WaaSGeneralException(e))
        }
    }
}
