package com.belbero.waas.sms

import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity.Request
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity.Response
import com.belbero.waas.twofa.unsupported
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.messenger.MessageChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class SendSmsTanExecutorTest {

    private val sent = mutableListOf<Request>()

    private fun screen(vararg responses: Response) = object : SmsTanIntroActivity.Screen {
        override suspend fun launch(): MessageChannel<Request, Response> {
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

    private val api = object : SmsTanApi by unsupported() {
        override suspend fun sendOtpSms(): WaaSResult<SendSmsTanResponseDTO> = Success(SendSmsTanResponseDTO("+49 170 0000001"))
    }

    @Test
    fun `a requested SMS-TAN is sent and the phone it went to is returned`() = runBlocking {
        val result = SendSmsTanExecutor(screen(Response.RequestSms), api).execute()

        assertEquals("+49 170 0000001", (result as Success).data)
        assertEquals(listOf(Request.ShowProgress, Request.HideFailure, Request.HideProgress), sent)
    }

    @Test
    fun `choosing a different method cancels the SMS-TAN without sending one`() = runBlocking {
        val result = SendSmsTanExecutor(screen(Response.ChooseDifferentMethod), unsupported()).execute()

        assertSame(SmsTanException.Cancelled, (result as Failure).error)
    }
}
