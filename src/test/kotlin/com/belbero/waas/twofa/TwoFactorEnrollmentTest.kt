package com.belbero.waas.twofa

import com.belbero.waas.twofa.errorhandling.TwoFactorException
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.twofa.service.ApiFactoryImpl
import com.belbero.waas.utils.DeviceDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 2FA enrolment against the stand-in backend; the FenbeVex library's own part (which stops at its hidden strings) is faked. */
@RunWith(RobolectricTestRunner::class)
class TwoFactorEnrollmentTest {

    private val deviceData = object : DeviceDataProvider by unsupported() {
        override fun getEnrollmentDeviceName(): String = "Pixel"
    }

    private fun fenbeVex(initStatus: FenbeVexManager.Status) = object : FenbeVexManager by unsupported() {
        override suspend fun initialize2FA() = initStatus
        override suspend fun setEnrollment() = FenbeVexManager.Status.SUCCESS
        override val fenbeVexId = "4711"
        override val puk = "0123456789"
    }

    @Test
    fun `enrollment binds the device to the account once the backend has seen it registered`() {
        val rest = StandInRest()
        val authId = rest.server.addAccount("anna@example.org", "+491700000001", null)
        runBlocking { rest.tokenStorage.updateAccessToken(rest.server.signIn(authId)) }
        val api = ApiFactoryImpl(rest.connection, rest.tokenStorage, rest.device, rest.tokenStorage, rest.environment).twoFactorApi
        var result: TwoFactorEnrollmentResult? = null
        val enrolling = CoroutineScope(Dispatchers.IO).launch { result = TwoFactorEnrollment(api, fenbeVex(FenbeVexManager.Status.SUCCESS), deviceData).execute() }

        awaitOnMainLooper(500) { authId.takeIf { rest.server.hasPendingEnrollment(it) } }
        rest.server.registerDevice("4711")
        runBlocking { enrolling.join() }

        assertEquals("4711", (result as TwoFactorEnrollmentResult.Enrolled).fenbeVexId)
        assertEquals("4711", rest.server.secureDevice(authId))
        rest.server.stop()
    }

    @Test
    fun `a failed FenbeVex setup ends the enrollment before the backend is asked`() = runBlocking {
        val result = TwoFactorEnrollment(unsupported(), fenbeVex(FenbeVexManager.Status.FAILED), deviceData).execute()

        assertTrue((result as TwoFactorEnrollmentResult.Failed).cause is TwoFactorException.TwoFactorEnrollment.Failed)
    }
}
