package com.belbero.waas.twofa.waitingtwofa

import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.utils.requireNotNull
import com.belbero.waas.utils.errorhandling.Either
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.OngoingTransactionException
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlinx.coroutines.delay

/**
 * Pause between polls of the protected call: 5,000 ms.
 */
private const val DELAY_SECOND_IN_MILLIS: Long = 5_000 // 5 sec

/**
 * Launches the waiting for 2fa confirmation handling, returning once 2fa has been confirmed
 * or rejected.
 *
 * @param twoFaProtectedCall a protected operation to be executed. The protected operation returns one of two possible results:
 * * [Either.Left] with a normal return value
 * * [Either.Right] with a [DeviceDeactivationResult] instance.
 */
suspend fun <T: Any> WaitingTwoFaConfirmationHandler.handleTwoFaPreconditions(
    userIdentity: UserIdentity,
    loginSession: String,
    twoFaProtectedCall: TwoFaProtectedCall<T>
): WaaSResult<Either<T, DeviceDeactivationResult>> {
    val result = handle(userIdentity, loginSession, object : PollTwoFaProtectedCall {
        override suspend fun                                                    invoke(
            startTwoFaTransaction: suspend (String) -> Unit
        ): WaaSResult<Either<T, DeviceDeactivationResult>> {
            // The first call runs with no delay, so a call that needs no 2FA returns at once.
            var result = twoFaProtectedCall()

            // Keep polling the protected call while a 2FA transaction is ongoing
            while (true) {
                val error = (result as? Failure)?.error
                if (error is OngoingTransactionException) {
                    // An ongoing transaction without details cannot be shown to the user, so this
                    // fails instead of polling blindly.
                    val transactionDetails = requireNotNull(
                        error.transactionDetails,
                        "Transaction Details is not found in $error"
                    )

                    // Runs on every poll that still reports an ongoing transaction, not only the
                    // first.
                    startTwoFaTransaction(transactionDetails.interactionHash)
                } else {
                    // Any other result, success or a different failure, ends polling and is
                    // returned as is.
                    return result
                }

                delay(DELAY_SECOND_IN_MILLIS)

                result = twoFaProtectedCall()
            }
        }
    })
    return result
}
