package com.belbero.waas.twofa.fenbevex

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.startNextActivity
import com.belbero.waas.twofa.unsupported
import com.belbero.waas.utils.device.SystemLanguage
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.fenbevex.sobsa.LibraryNames
import com.fenbevex.sobsa.app.views.ChangePinActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class FenbeVexManagerImplTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private val remoteLogger = object : RemoteLogger by unsupported() {
        override suspend fun log(logLevel: LogLevel, message: String): WaaSResult<Unit> = Success(Unit)
    }

    private val manager = FenbeVexManager.instance(context, SystemLanguage.Default, remoteLogger)

    private fun storeIdentity() {
        context.openFileOutput(LibraryNames.DEVICE_FILE, Context.MODE_PRIVATE).use { it.write("4711".toByteArray()) }
        context.openFileOutput(LibraryNames.PUK_FILE, Context.MODE_PRIVATE).use { it.write("0123456789".toByteArray()) }
    }

    @Test
    fun `an existing FenbeVex identity is kept and a second initialisation counts as failed`() = runBlocking {
        storeIdentity()

        assertEquals(FenbeVexManager.Status.FAILED, manager.initialize2FA())
        assertEquals("4711", manager.fenbeVexId)
        assertEquals("0123456789", manager.puk)
    }

    @Test
    fun `enrolment without a FenbeVex identity fails at once`() = runBlocking {
        assertEquals(FenbeVexManager.Status.FAILED, manager.setEnrollment())
    }

    @Test
    fun `clearing the data removes the FenbeVex identity`() {
        storeIdentity()

        manager.clearData()

        assertFalse(manager.validLocalFenbeVexDataExists())
    }

    @Test
    fun `the PIN change opens the library's PIN screen, whose back press cancels it`() {
        storeIdentity()
        val status = CoroutineScope(Dispatchers.Default).async { manager.changePassword() }

        startNextActivity(ChangePinActivity::class.java).get().onBackPressed()

        assertEquals(FenbeVexManager.Status.CANCELLED, awaitOnMainLooper(500) { status.takeIf { it.isCompleted }?.getCompleted() })
    }
}
