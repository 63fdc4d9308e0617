/*
 * Runs the CAN entry screen and then, only if it succeeds, the PIN screen, returning the result as
 * a WaaSResult. Thrown errors other than cancellation are turned into a Failure.
 */
package com.belbero.waas.egk

import com.belbero.waas.egk.data.EgkInput
import com.belbero.waas.egk.screens.enterCan.EnterCanFragment
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

internal class EgkCanWithErrorHandler(
    private val openCanScreen: OpenCanScreen,
    private val openPinScreen: OpenPinScreen,
) {

    suspend fun execute(): WaaSResult<EgkInput> = try {
        // The CAN screen opens with the ShowInvalidCan request. A Failure from it skips the PIN
        // screen and is passed on unchanged.
        val canInput = openCanScreen.open(EnterCanFragment.Request.ShowInvalidCan, false)
        val input = when (canInput) {
            is Success -> openPinScreen.open(canInput.data)
            is Failure -> canInput
        }
        // input is already a WaaSResult, so this nests one result in another. flatten() below
        // collapses it, so a Failure from either screen becomes the returned Failure.
        Success(input)
    } catch (waasException: WaaSException) {
        Failure(waasException)
    } catch (exception: Throwable) {
        // Cancellation is rethrown instead of wrapped, so it still reaches the caller's coroutine.
        if (exception is CancellationException) {
            throw exception
        }
        Failure(WaaSGeneralException(exception))
    }.flatten()
}
