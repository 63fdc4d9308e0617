package com.belbero.waas.eidreuse

import android.app.Application
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.R
import com.belbero.waas.account.IdentReuse
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController

@RunWith(AndroidJUnit4::class)
class EIDReuseConfirmationScreenLauncherImplTest {

    private val launcher = EIDReuseConfirmationScreenLauncherImpl(
        ApplicationProvider.getApplicationContext<Application>(),
        object : WaaSErrorHandler {
            override fun handle(logLevel: LogLevel, message: String) = Unit
            override fun handle(error: WaaSException) = Unit
        },
    )

    @Before
    fun startMessenger() {
        MessengerThread.start()
    }

    private fun answer(close: (ActivityController<EIDReuseConfirmationActivity>) -> Unit): IdentReuse {
        val result = CoroutineScope(Dispatchers.Default).async { launcher.launch(IdentReuse.Disabled) }
        close(startNextActivity(EIDReuseConfirmationActivity::class.java))
        return awaitOnMainLooper(500) { result.takeIf { it.isCompleted }?.let { runBlocking { it.await() } } }
    }

    @Test
    fun theConsentButtonEnablesTheReuse() {
        assertEquals(IdentReuse.Enabled, answer { it.get().findViewById<Button>(R.id.btn_consent_reuse).performClick() })
    }

    @Test
    fun closingTheScreenWithBackKeepsTheCurrentFlag() {
        assertEquals(IdentReuse.Disabled, answer {
            it.get().onBackPressedDispatcher.onBackPressed()
            it.pause().stop().destroy()
        })
    }
}
