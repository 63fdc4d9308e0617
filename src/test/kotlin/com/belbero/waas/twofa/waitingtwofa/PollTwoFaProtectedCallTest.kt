package com.belbero.waas.twofa.waitingtwofa

import androidx.test.core.app.ApplicationProvider
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.twofa.TwoFactorDeactivationOTPRequestProcess
import com.belbero.waas.twofa.TwoFactorDeactivationOTPVerificationProcess
import com.belbero.waas.twofa.TwoFactorTransactionCanceller
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.twofa.fenbevex.FenbeVexActionsExecutor
import com.belbero.waas.twofa.fenbevex.FenbeVexBroadCastReceiver
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.unsupported
import com.belbero.waas.utils.errorhandling.Either
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.HttpDetails
import com.belbero.waas.utils.errorhandling.OngoingTransactionException
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.math.BigInteger
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PollTwoFaProtectedCallTest {

    private val fenbeVexManager = object : FenbeVexManager by unsupported() {
        override val numericFenbeVexId: BigInteger = BigInteger.ONE
    }

    private val handler = WaitingTwoFaConfirmationHandler(
        waitingForTwoFaActivityLauncher = unsupported(),
        twoFactorTransactionCanceller = TwoFactorTransactionCanceller(unsupported()),
        fenbeVexManager = fenbeVexManager,
        accountDeactivationFlowExecutor = AccountDeactivationFlowExecutor(
            unsupported(),
            unsupported(),
            unsupported(),
            TwoFactorDeactivationOTPRequestProcess(unsupported()),
            TwoFactorDeactivationOTPVerificationProcess(unsupported(), fenbeVexManager),
            TwoFactorTransactionCanceller(unsupported()),
        ),
        fenbeVexActionsExecutor = FenbeVexActionsExecutor(
            FenbeVexBroadCastReceiver.newInstance(ApplicationProvider.getApplicationContext(), EmptyCoroutineContext)
        ),
        remoteLogger = object : RemoteLogger by unsupported() {
            override suspend fun log(logLevel: LogLevel, message: String) = Success(Unit)
        },
    )

    private fun ongoingTransaction() = OngoingTransactionException(
        null,
        HttpDetails(
            "dipp/api/v1/waas/account", "DELETE", 409, null,
            """{"transactionId":"tx-1","interactionHash":"hash-1"}""", null,
        ),
    )

    @Test
    fun `the protected call is repeated while its 2FA transaction is ongoing and then returns its value`() = runBlocking {
        val answers = ArrayDeque<WaaSResult<String>>(listOf(Failure(ongoingTransaction()), Success("deleted")))

        val result = handler.handleTwoFaPreconditions(UserIdentity.Email("a@b.de"), null) { answers.removeFirst() }

        assertEquals(Either.Left("deleted"), (result as Success).data)
        assertEquals(0, answers.size)
    }

    @Test
    fun `a transaction whose success was already read does not hold up the result`() = runBlocking {
        handler.fenbeVexActionsExecutor.fenbeVexLastTransactionAction.send(FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_SUCCESS)

        val result = withTimeout(5_000) {
            handler.handleTwoFaPreconditions(UserIdentity.Email("a@b.de"), null) { Success("deleted") }
        }

        assertEquals(Either.Left("deleted"), (result as Success).data)
    }

    @Test
    fun `a failure other than an ongoing transaction ends the polling at once`() = runBlocking {
        var calls = 0

        val result = handler.handleTwoFaPreconditions<String>(UserIdentity.Email("a@b.de"), null) {
            calls++
            Failure(WaaSGeneralException(IllegalStateException("refused")))
        }

        assertEquals(1, calls)
        assertTrue(result is Failure)
    }
}
