/*
 * Turns an AuthMessage into a WaaSResult. A set error field fails with CouldNotStartWorkflow. A
 * result whose major lacks "#error" and that comes with a url succeeds with that url. Other
 * results are sorted by message text and reason code. A message with neither error nor result
 * gives Success(null).
 */
package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.EIDException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSResult

class AuthMessageHandler {

    sealed interface AuthResult {
        data class Succeeded(val url: String) : AuthResult
        object EIDIsNotActivated: AuthResult
    }

    /**
     * Matched exactly against result.message in German and English; any other wording falls
     * through to the reason check.
     */
    private val deactivatedMessage = listOf(
        "Das Ausweisdokument ist ungültig oder gesperrt",
        "The ID card is invalid or disabled"
    )

    fun handleMessage(message: AuthMessage): WaaSResult<AuthResult?> {
        return message.extractResult()
    }

    private fun handleResult(result: AuthMessage.Result): WaaSResult<AuthResult> {
        return when {
            // The deactivated-card text is checked before the reason code, so a message matching
            // both yields CardIsDeactivated.
            deactivatedMessage.contains(result.message) -> Failure(EIDException.CardIsDeactivated)
            result.reason == AusweisErrorCodes.EID_CARD_IN_ACTIVE.code -> Success(AuthResult.EIDIsNotActivated)
            else -> Failure(EIDException.Other(result.message ?: result.major))
        }
    }

    private fun AuthMessage.extractResult(): WaaSResult<AuthResult?> {
        return when {
            error != null -> Failure(EIDException.CouldNotStartWorkflow)
            result != null -> {
                when {
                    result.major.contains("#error") -> handleResult(result)
                    url == null -> handleResult(result)
                    else -> Success(AuthResult.Succeeded(url))
                }
            }
            else -> Success(null)
        }
    }
}
