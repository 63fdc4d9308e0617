package com.belbero.waas.service.requesthandlers

import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.sms.SendSmsTanExecutor
import com.belbero.waas.sms.SmsTanApi
import com.belbero.waas.sms.SmsTanLauncherImpl
import com.belbero.waas.sms.VerifyOtpTimer
import com.belbero.waas.sms.VerifySmsTanExecutor
import com.belbero.waas.sms.Waiter
import com.belbero.waas.sms.getRetrofit
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity
import com.belbero.waas.sms.verifyscreen.ErrorText
import com.belbero.waas.sms.verifyscreen.SmsTanVerifyActivity
import com.belbero.waas.twofa.scriptedScreen
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SMS-TAN of an identification against the stand-in backend, joined as SmsTanLauncher.getInstance
 * joins it; only its two screens are replaced.
 */
@RunWith(RobolectricTestRunner::class)
class SmsTanIdentificationHandlerTest {

    private val rest = StandInRest()
    private val server = rest.server
    private val shown = mutableListOf<Any>()

    @After
    fun stop() = server.stop()

    private fun <Request, Response> screen(vararg answers: () -> Response) = scriptedScreen<Request, Response>(shown, *answers)

    private val phone = "+491700000001"

    private fun handler(vararg verifyAnswers: () -> SmsTanVerifyActivity.Response): SmsTanIdentificationHandler {
        val api = getRetrofit(rest.connection, rest.tokenStorage, rest.device, rest.tokenStorage, rest.environment)
            .create(SmsTanApi::class.java)
        val intro = object : SmsTanIntroActivity.Screen {
            override suspend fun launch() = screen<SmsTanIntroActivity.Request, SmsTanIntroActivity.Response>(
                { SmsTanIntroActivity.Response.RequestSms }
            )
        }
        val verify = object : SmsTanVerifyActivity.Screen {
            override suspend fun launch(phoneNumber: String) =
                screen<SmsTanVerifyActivity.Request, SmsTanVerifyActivity.Response>(*verifyAnswers)
        }
        return SmsTanIdentificationHandler(
            SmsTanLauncherImpl(SendSmsTanExecutor(intro, api), VerifySmsTanExecutor(verify, api, VerifyOtpTimer(Waiter.Default)))
        )
    }

    @Before
    fun signIn() = runBlocking {
        rest.tokenStorage.updateAccessToken(server.signIn(server.addAccount("anna@example.org", phone, "4711")))
    }

    @Test
    fun `after a resend only the new SMS-TAN is accepted`() = runBlocking {
        var firstTan = ""

        val result = handler(
            { firstTan = server.lastCodeTo(phone); SmsTanVerifyActivity.Response.ResendSms },
            { SmsTanVerifyActivity.Response.HandleOtp(firstTan) },
            { SmsTanVerifyActivity.Response.HandleOtp(server.lastCodeTo(phone)) },
        ).handle()

        assertTrue(result is Success)
        assertTrue(SmsTanVerifyActivity.Request.ShowError(ErrorText.BARMER_ID_SMS_TAN_OTP_INVALIDATED) in shown)
        assertEquals(SmsTanVerifyActivity.Request.HideProgress, shown.last())
    }

    @Test
    fun `an SMS-TAN still open is not sent again and is accepted when the identification is restarted`() = runBlocking {
        val first = handler({ SmsTanVerifyActivity.Response.ChooseAnotherMethod }).handle()
        val sent = server.lastCodeTo(phone)

        val second = handler({ SmsTanVerifyActivity.Response.HandleOtp(sent) }).handle()

        assertSame(UserException.IdentFlow.RestartByUser, (first as Failure).error)
        assertTrue(second is Success)
        assertEquals(sent, server.lastCodeTo(phone))
    }
}
