package com.belbero.waas.sms

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity
import com.belbero.waas.sms.infoscreen.SmsTanIntroScreen
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SendSmsTanExecutorTest {

    private var sent = 0

    private val api = object : SmsTanApi {
        override suspend fun sendOtpSms(): WaaSResult<SendSmsTanResponseDTO> {
            sent++
            return Success(SendSmsTanResponseDTO(phone = "+49 151 ****12"))
        }
        override suspend fun verifyOtp(request: VerifyOtpRequestDTO): WaaSResult<Unit> = throw AssertionError()
        override suspend fun resendOtpSms(request: ResendSmsRequestDTO): WaaSResult<Unit> = throw AssertionError()
    }

    private fun <T : Any> await(step: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            step()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun runWithClick(buttonId: Int): WaaSResult<String> {
        MessengerThread.start()
        val application = ApplicationProvider.getApplicationContext<Application>()
        val result = CoroutineScope(Dispatchers.Default).async {
            SendSmsTanExecutor(SmsTanIntroScreen(application), api).execute()
        }
        val intent = await { shadowOf(application).nextStartedActivity }
        val activity = Robolectric.buildActivity(SmsTanIntroActivity::class.java, intent).setup().get()
        activity.findViewById<android.view.View>(buttonId).performClick()
        await { result.takeIf { it.isCompleted } }
        return runBlocking { result.await() }
    }

    @Test
    fun requestingTheSmsSendsItAndReturnsThePhoneItWentTo() {
        val result = runWithClick(R.id.btn_request_sms)

        assertEquals("+49 151 ****12", (result as Success).data)
        assertEquals(1, sent)
    }

    @Test
    fun choosingAnotherMethodIsTheSmsCancelledError() {
        val result = runWithClick(R.id.btn_choose_another_method)

        val error = (result as Failure).error
        assertTrue(error is SmsTanException.Cancelled)
        assertEquals("WAASSMS001", error.errorCode.code)
        assertEquals(0, sent)
    }
}
