package com.belbero.waas.twofa

import com.belbero.waas.twofa.errorhandling.TwoFactorException
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.service.EnrollmentRequest
import com.belbero.waas.twofa.service.EnrollmentResponse
import com.belbero.waas.twofa.service.EnrollmentStatus
import com.belbero.waas.twofa.service.EnrollmentStatusResponse
import com.belbero.waas.twofa.service.TwoFactorApi
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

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
    fun `enrollment sends the device identity and waits until the backend has finished`() = runBlocking {
        val requests = mutableListOf<EnrollmentRequest>()
        val statuses = ArrayDeque(listOf(EnrollmentStatus.PENDING, EnrollmentStatus.FINISHED))
        val api = object : TwoFactorApi by unsupported() {
            override suspend fun enrollTwoFactor(data: EnrollmentRequest): WaaSResult<EnrollmentResponse> {
                requests += data
                return Success(EnrollmentResponse("e-1"))
            }

            override suspend fun getEnrollmentStatus(enrollmentId: String): WaaSResult<EnrollmentStatusResponse> =
                Success(EnrollmentStatusResponse(statuses.removeFirst()))
        }

        val result = TwoFactorEnrollment(api, fenbeVex(FenbeVexManager.Status.SUCCESS), deviceData).execute()

        assertEquals(TwoFactorEnrollmentResult.Enrolled("e-1", "4711"), result)
        assertEquals(listOf(EnrollmentRequest("4711", "Pixel", puk = "0123456789")), requests)
        assertTrue(statuses.isEmpty())
    }

    @Test
    fun `a failed FenbeVex setup ends the enrollment before the backend is asked`() = runBlocking {
        val result = TwoFactorEnrollment(unsupported(), fenbeVex(FenbeVexManager.Status.FAILED), deviceData).execute()

        assertTrue((result as TwoFactorEnrollmentResult.Failed).cause is TwoFactorException.TwoFactorEnrollment.Failed)
    }
}
