package com.belbero.waas.twofa

import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlinx.coroutines.CancellationException

/**
 * Removes the 2FA data that FenbeVex keeps on this device.
 */
internal class ClearLocalTwoFaData(
    private val fenbeVexManager: FenbeVexManager,
) {
    fun execute(): WaaSResult<Unit> = try {
        Success(fenbeVexManager.clearData())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }
}
