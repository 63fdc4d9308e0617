package com.belbero.waas.core.ti.aok.identification

import android.app.Application
import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.service.requesthandlers.auth.identification.VerifyIdentificationErrorLauncher
import com.belbero.waas.utils.MessengerThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.belbero.waas.awaitOnMainLooper

@RunWith(AndroidJUnit4::class)
class VerifyIdentificationErrorLauncherImplTest {

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    @Test
    fun theReloadButtonAsksForAnotherTry() {
        MessengerThread.start()
        val application = ApplicationProvider.getApplicationContext<Application>()
        val answer = GlobalScope.async(Dispatchers.Default) {
            VerifyIdentificationErrorLauncherImpl().launch(application)
        }

        val intent = await { shadowOf(application).nextStartedActivity }
        val activity = Robolectric.buildActivity(VerifyIdentificationErrorActivity::class.java, intent)
            .setup().get()
        activity.findViewById<Button>(R.id.btn_reload).performClick()

        await { answer.takeIf { it.isCompleted } }
        assertEquals(VerifyIdentificationErrorLauncher.Response.Reload, runBlocking { answer.await() })
    }
}
