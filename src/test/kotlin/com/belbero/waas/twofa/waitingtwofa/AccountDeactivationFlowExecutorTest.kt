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
import com.belbero.waas.twofa.errorhandling.TwoFactorException
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.service.ApiFactoryImpl
import com.belbero.waas.twofa.scriptedScreen
import com.belbero.waas.twofa.unsupported
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.restapi.InternalEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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

    private fun <Request, Response> screen(vararg answers: () -> Response) = scriptedScreen<Request, Response>(shown, *answers)

    private val authId = server.addAccount("anna@example.org", "+491700000001", "4711")
    private val mailed = { server.lastCodeTo("anna@example.org") }
    private val wrong = { mailed().map { '0' + ('9' - it) }.joinToString("") }

    /** The flow whose check-your-email screens, one after the other, answer [emailScreens]. */
    private fun executor(vararg emailScreens: () -> CheckYourEmailActivity.Response): AccountDeactivationFlowExecutor {
        val screens = ArrayDeque(emailScreens.map { screen<CheckYourEmailActivity.Request, CheckYourEmailActivity.Response>(it) })
        val twoFactorApi = ApiFactoryImpl(rest.connection, rest.tokenStorage, rest.device, rest.tokenStorage, InternalEnvironment.Default).twoFactorApi
        return AccountDeactivationFlowExecutor(
            checkYourEmailActivityLauncher = object : CheckYourEmailActivity.Launcher {
                override suspend fun launch(userIdentity: UserIdentity) = screens.removeFirst()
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
    }

    @Test
    fun `a wrong code is refused and the e-mailed one deactivates 2FA`() = runBlocking {
        val transaction = server.startTransaction(authId)

        val result = executor({ CheckYourEmailActivity.Response.Confirm(wrong()) }, { CheckYourEmailActivity.Response.Confirm(mailed()) })
            .executeForgotPinFlow(UserIdentity.AuthId(authId), transaction, null)

        assertNull((result as Success).data)
        assertNull(server.secureDevice(authId))
        assertNull(server.pendingTransaction(authId))
        assertEquals(listOf("clearData"), library)
        assertTrue(CheckYourEmailActivity.Request.ShowError(Params("", Notification.OTP_NOT_VALID)) in shown)
    }

    @Test
    fun `after three wrong codes the limit is shown and closing the screen keeps 2FA`() = runBlocking {
        val confirmWrong = { CheckYourEmailActivity.Response.Confirm(wrong()) }

        val result = executor(confirmWrong, confirmWrong, confirmWrong, { CheckYourEmailActivity.Response.Close })
            .executeForgotPinFlow(UserIdentity.AuthId(authId), null, null)

        assertSame(TwoFactorException.TwoFaConfirmation.Cancelled, (result as Failure).error)
        assertEquals("4711", server.secureDevice(authId))
        assertEquals(emptyList<String>(), library)
        assertEquals(CheckYourEmailActivity.Request.ShowError(Params("", Notification.FAILURE_LIMIT_REACHED)), shown.last())
    }
}
