package com.belbero.waas.twofa.waitingtwofa

import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.twofa.TwoFactorDeactivationOTPRequestProcess
import com.belbero.waas.twofa.TwoFactorDeactivationOTPVerificationProcess
import com.belbero.waas.twofa.TwoFactorTransactionCanceller
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity.Launcher.Notification
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity.Launcher.Params
import com.belbero.waas.twofa.deactivation.confirmation.ConfirmingTwoFactorDeactivationActivity
import com.belbero.waas.twofa.deactivation.confirmation.ConfirmingTwoFactorDeactivationInfoActivity
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.service.ApiFactoryImpl
import com.belbero.waas.twofa.unsupported
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.restapi.InternalEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The forgotten-PIN deactivation of 2FA by an e-mailed OTP against the stand-in backend, joined as
 * TwoFactorControllerFactory joins it; the screens and the two-factor library are replaced.
 */
@RunWith(RobolectricTestRunner::class)
class AccountDeactivationFlowExecutorTest {

    private val rest = StandInRest()
    private val server = rest.server
    private val shown = mutableListOf<Any>()
    private val library = mutableListOf<String>()

    @After
    fun stop() = server.stop()

    private fun <Request, Response> screen(vararg answers: () -> Response) = object : MessageChannel<Request, Response> by unsupported() {
        val pending = ArrayDeque(answers.toList())
        override suspend fun receive(): Response = pending.removeFirst()()
        override suspend fun send(request: Request) {
            shown += request as Any
        }

        override fun close() = Unit
    }

    @Test
    fun `a wrong code is refused and the e-mailed one deactivates 2FA`() = runBlocking {
        val authId = server.addAccount("anna@example.org", "+491700000001", "4711")
        val transaction = server.startTransaction(authId)
        val mailed = { server.lastCodeTo("anna@example.org") }
        val wrong = { mailed().map { '0' + ('9' - it) }.joinToString("") }
        val emailScreens = ArrayDeque(listOf(wrong, mailed).map { code ->
            screen<CheckYourEmailActivity.Request, CheckYourEmailActivity.Response>({ CheckYourEmailActivity.Response.Confirm(code()) })
        })
        val twoFactorApi = ApiFactoryImpl(rest.connection, rest.tokenStorage, rest.device, rest.tokenStorage, InternalEnvironment.Default).twoFactorApi
        val executor = AccountDeactivationFlowExecutor(
            checkYourEmailActivityLauncher = object : CheckYourEmailActivity.Launcher {
                override suspend fun launch(userIdentity: UserIdentity) = emailScreens.removeFirst()
            },
            confirmTwoFaInfoActivityLauncher = object : ConfirmingTwoFactorDeactivationInfoActivity.Launcher {
                override suspend fun launch() = screen<ConfirmingTwoFactorDeactivationInfoActivity.Request, ConfirmingTwoFactorDeactivationInfoActivity.Response>(
                    { ConfirmingTwoFactorDeactivationInfoActivity.Response.Continue }
                )
            },
            confirmingTwoFaDeactivationLauncher = object : ConfirmingTwoFactorDeactivationActivity.Launcher {
                override suspend fun launch() = screen<ConfirmingTwoFactorDeactivationActivity.Request, ConfirmingTwoFactorDeactivationActivity.Response>(
                    { ConfirmingTwoFactorDeactivationActivity.Response.Confirm }
                )
            },
            twoFactorDeactivationOTPRequestProcess = TwoFactorDeactivationOTPRequestProcess(twoFactorApi),
            twoFactorDeactivationOtpVerificationProcess = TwoFactorDeactivationOTPVerificationProcess(
                twoFactorApi,
                object : FenbeVexManager by unsupported() {
                    override fun clearData() {
                        library += "clearData"
                    }
                },
            ),
            twoFactorTransactionCanceller = TwoFactorTransactionCanceller(twoFactorApi),
        )

        val result = executor.executeForgotPinFlow(UserIdentity.AuthId(authId), transaction, null)

        assertNull((result as Success).data)
        assertNull(server.secureDevice(authId))
        assertNull(server.pendingTransaction(authId))
        assertEquals(listOf("clearData"), library)
        assertTrue(CheckYourEmailActivity.Request.ShowError(Params("", Notification.OTP_NOT_VALID)) in shown)
    }
}
