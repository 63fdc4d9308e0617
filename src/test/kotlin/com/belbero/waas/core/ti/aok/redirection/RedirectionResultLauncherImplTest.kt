package com.belbero.waas.core.ti.aok.redirection

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.service.requesthandlers.auth.redirection.RedirectionResult
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The result of a QR-code login. */
@RunWith(AndroidJUnit4::class)
class RedirectionResultLauncherImplTest {

    @Before
    fun startMessenger() {
        MessengerThread.start()
    }

    private fun show(result: RedirectionResult) = CoroutineScope(Dispatchers.Default).launch {
        RedirectionResultLauncherImpl().launch(ApplicationProvider.getApplicationContext<Application>(), result)
    }

    @Test
    fun closingTheSuccessEndsTheLaunchAndTheScreen() {
        val shown = show(RedirectionResult.Success)
        val activity = startNextActivity(RedirectionResultActivity::class.java).get()
        assertEquals("Qr auth success header", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Qr auth success description", activity.findViewById<TextView>(R.id.tv_subtitle).text.toString())

        activity.findViewById<View>(R.id.btn_close).performClick()

        awaitOnMainLooper(500) { shown.isCompleted.takeIf { it } }
        awaitOnMainLooper(500) { activity.isFinishing.takeIf { it } }
    }

    @Test
    fun aFailedLoginShowsTheError() {
        val shown = show(RedirectionResult.Failure)
        val activity = startNextActivity(RedirectionResultActivity::class.java).get()

        assertEquals("Qr auth error header", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Qr auth error description", activity.findViewById<TextView>(R.id.tv_subtitle).text.toString())
        activity.findViewById<View>(R.id.btn_close).performClick()
        awaitOnMainLooper(500) { shown.isCompleted.takeIf { it } }
    }
}
