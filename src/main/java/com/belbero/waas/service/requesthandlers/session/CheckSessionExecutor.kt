package com.belbero.waas.service.requesthandlers.session

import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.getUniqueKey
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptor
import com.belbero.waas.service.requesthandlers.auth.SessionChecker
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.service.response.asWaasMessage
import com.belbero.waas.service.response.describeAsMessage
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.parsers.toJson

/**
 * Runs the session check behind the in-progress screen. A failed check is reported by the
 * [SessionChecker] itself; an active session is reported here.
 */
internal class CheckSessionExecutor(
    private val sessionChecker: SessionChecker,
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val responseMessageSender: ResponseMessageSender,
    private val belberoErrorDescriptor: BelberoErrorDescriptor,
    private val errorHandler: WaaSErrorHandler
) {
    suspend fun execute() {
        val activity = inProgressActivityLauncher.launch()
        try {
            if (sessionChecker.execute() is Success) {
                responseMessageSender.send(
                    OperationResult.Success()
                        .asWaasMessage(Operation.SESSION_CHECK, "Session is active", getUniqueKey())
                        .toJson(WaaSMessage::class.java)
                )
            }
        } catch (e: WaaSException) {
            errorHandler.handle(e)
            responseMessageSender.send(
                belberoErrorDescriptor.describeAsMessage(Operation.SESSION_CHECK, e, getUniqueKey())
                    .toJson(WaaSMessage::class.java)
            )
        } finally {
            activity.finish()
        }
    }
}
