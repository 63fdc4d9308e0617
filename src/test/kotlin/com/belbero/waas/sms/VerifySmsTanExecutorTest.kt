package com.belbero.waas.sms

import com.belbero.waas.sms.verifyscreen.ErrorText
import com.belbero.waas.sms.verifyscreen.SmsTanVerifyActivity
import com.belbero.waas.sms.verifyscreen.SmsTanVerifyActivity.Request
import com.belbero.waas.sms.verifyscreen.SmsTanVerifyActivity.Response
import com.belbero.waas.twofa.unsupported
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.HttpDetails
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.messenger.MessageChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VerifySmsTanExecutorTest {

    private val sent = mutableListOf<Request>()
    private val checkedCodes = mutableListOf<String>()

    private fun screen(vararg responses: Response) = object : SmsTanVerifyActivity.Screen {
        override suspend fun launch(phoneNumber: String): MessageChannel<Request, Response> {
            val answers = ArrayDeque(responses.toList())
            return object : MessageChannel<Request, Response> by unsupported() {
                override suspend fun receive(): Response = answers.removeFirst()
                override suspend fun send(request: Request) {
                    sent += request
                }

                override fun close() = Unit
            }
        }
    }

    private fun rejected(code: String) = Failure(
        BadRequestException(null, HttpDetails("/dipp/api/v1/sms-tan/verify", "POST", 400, null, """{"error":{"code":"$code"}}""", null))
    )

    private val api = object : SmsTanApi by unsupported() {
        override suspend fun verifyOtp(request: VerifyOtpRequestDTO): WaaSResult<Unit> {
            checkedCodes += request.otp
            return if (request.otp == "123456") Success(Unit) else rejected("BARMER_ID_SMS_TAN_OTP_INVALID")
        }
    }

    @Test
    fun `a wrong code is refused on the open screen and the right one is then verified`() = runBlocking {
        val result = VerifySmsTanExecutor(
            screen(Response.HandleOtp("000000"), Response.HandleOtp("123456")), api, VerifyOtpTimer(Waiter.Default),
        ).execute("+49 170 0000001")

        assertTrue(result is Success)
        assertEquals(listOf("000000", "123456"), checkedCodes)
        assertTrue(Request.ShowError(ErrorText.BARMER_ID_SMS_TAN_OTP_INVALID) in sent)
    }

    @Test
    fun `an error the screen cannot show ends the verification`() = runBlocking {
        val failing = object : SmsTanApi by unsupported() {
            override suspend fun verifyOtp(request: VerifyOtpRequestDTO): WaaSResult<Unit> = rejected("SOMETHING_ELSE")
        }

        val result = VerifySmsTanExecutor(screen(Response.HandleOtp("000000")), failing, VerifyOtpTimer(Waiter.Default))
            .execute("+49 170 0000001")

        assertTrue(result is Failure)
    }
}
