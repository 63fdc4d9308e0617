package com.belbero.waas.service.requesthandlers.auth

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.IdentificationChangeDataScreenLauncher
import com.belbero.waas.LocalIdentInfoScreenLauncher
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.identificationchangedata.IdentificationChangeDataActivity
import com.belbero.waas.core.ti.aok.identificationchangedata.IdentificationChangeDataLauncherImpl
import com.belbero.waas.core.ti.aok.identificationchangedata.information.ChangeDataInformationActivity
import com.belbero.waas.core.ti.aok.localidentinfo.LocalIdentInfoActivity
import com.belbero.waas.core.ti.aok.localidentinfo.LocalIdentInfoLauncherImpl
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.errorhandling.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity

@RunWith(AndroidJUnit4::class)
class LocalIdentHandlerTest {

    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val handler = LocalIdentHandler(
        LocalIdentInfoScreenLauncher(application, LocalIdentInfoLauncherImpl()),
        IdentificationChangeDataScreenLauncher(application, IdentificationChangeDataLauncherImpl()),
    )

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    private fun changeDataScreen(): IdentificationChangeDataActivity {
        return startNextActivity(IdentificationChangeDataActivity::class.java).get()
    }

    @Before
    fun startMessenger() {
        MessengerThread.start()
    }

    @Test
    fun choosingADifferentMethodRestartsTheIdentFlowWithoutTheInfoScreen() {
        val result = CoroutineScope(Dispatchers.Default).async { handler.handle() }

        changeDataScreen().findViewById<View>(R.id.btn_cancel).performClick()

        val failure = await { result.takeIf { it.isCompleted }?.let { runBlocking { it.await() } } }
        assertEquals(UserException.IdentFlow.RestartByUser, (failure as Failure).error)
        assertNull(shadowOf(application).nextStartedActivity)
    }

    @Test
    fun continuingByOfficeOpensTheLocalIdentInfo() {
        val result = CoroutineScope(Dispatchers.Default).async { handler.handle() }

        changeDataScreen().findViewById<View>(R.id.card_barmer_office).performClick()

        val next = await { shadowOf(application).nextStartedActivity }
        assertEquals(LocalIdentInfoActivity::class.java.name, next.component?.className)
        result.cancel()
    }

    @Test
    fun theFaxChoiceShowsItsInformationWhichClosesOnItsOwn() {
        val result = CoroutineScope(Dispatchers.Default).async { handler.handle() }

        changeDataScreen().findViewById<View>(R.id.card_fax).performClick()
        val information = startNextActivity(ChangeDataInformationActivity::class.java).get()
        information.findViewById<View>(R.id.iv_close).performClick()

        assertTrue(information.isFinishing)
        assertFalse(result.isCompleted)
        result.cancel()
    }
}
