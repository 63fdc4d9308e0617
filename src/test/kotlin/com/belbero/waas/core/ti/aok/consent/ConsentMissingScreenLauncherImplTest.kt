package com.belbero.waas.core.ti.aok.consent

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.ConsentMissingScreenLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ConsentMissingScreenLauncherImplTest {

    @Test
    fun closingTellsTheCallerAndClosesTheScreen() {
        MessengerThread.start()
        var closed = false
        ConsentMissingScreenLauncherImpl().launch(ApplicationProvider.getApplicationContext<Application>(), object : ConsentMissingScreenLauncher.ErrorScreenListener {
            override fun onClosed() {
                closed = true
            }
        })
        val activity = startNextActivity(ConsentMissingActivity::class.java).get()

        activity.findViewById<View>(R.id.btn_close).performClick()

        awaitOnMainLooper(500) { closed.takeIf { it } }
        awaitOnMainLooper(500) { activity.isFinishing.takeIf { it } }
    }
}
