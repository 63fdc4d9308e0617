/*
 * Runs the eGK flow and reports any outcome other than success as an error message. A success
 * response is only logged, and a user cancel becomes a RestartByUser exception. A failure
 * response, or an EgkException thrown by the launcher, hands its exception to handleError.
 * handleError first lets the error handler process the exception, then sends a WaaSMessage
 * describing it under Operation.EGK as JSON.
 */
package com.belbero.waas.service.requesthandlers.egk

import com.belbero.waas.egk.EgkException
import com.belbero.waas.egk.EgkLauncher
import com.belbero.waas.egk.EgkResponse
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.service.getUniqueKey
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptor
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.service.response.describeAsMessage
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.parsers.toJson

class EgkCommandExecutor(
    private val egkLauncher: EgkLauncher,
    private val responseMessageSender: ResponseMessageSender,
    private val errorHandler: WaaSErrorHandler,
    private val belberoErrorDescriptor: BelberoErrorDescriptor
) {
    suspend fun execute()  {
        // Only EgkException is caught; any other exception from the launcher, or one thrown while
        // handling an error, propagates out of execute.
        try {
            val response = egkLauncher.launch()
            when (response) {
                is EgkResponse.Success ->
                    LocalLogger.v("EGK DATA received")
                is EgkResponse.Cancelled ->
                    handleError(UserException.IdentFlow.RestartByUser)
                is EgkResponse.Failure -> handleError(response.exception)
            }
        } catch (e: EgkException){
            handleError(e)
        }
    }

    private suspend fun handleError(ex: WaaSException) {
        errorHandler.handle(ex)
        // A fresh unique key serves as the request id of the outgoing error message, so each error
        // report gets its own id.
        val requestId = getUniqueKey()
        responseMessageSender.send(belberoErrorDescriptor.describeAsMessage(Operation.EGK, ex, requestId).toJson(WaaSMessage::class.java))
    }
}
