package com.belbero.waas.core.ti.aok.consent.success

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.consent.success.ConsentSuccessScreenLauncher
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity

@RunWith(AndroidJUnit4::class)
class ConsentSuccessScreenLauncherImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    @Test
    fun continuingClosesTheScreenAndTellsTheCaller() {
        MessengerThread.start()
        val application = ApplicationProvider.getApplicationContext<Application>()
        var continued = false
        ConsentSuccessScreenLauncherImpl().launch(application, "Praxis App", object : ConsentSuccessScreenLauncher.Listener {
            override fun onContinue() {
                continued = true
            }
        })

        val activity = startNextActivity(ConsentSuccessActivity::class.java).get()

        // The app the consent was given to is named between the two parts of the title.
        compose.onNodeWithText("Praxis App", substring = true).assertExists()
        compose.onNodeWithText("Continue btn title").performClick()

        await { continued.takeIf { it } }
        await { activity.isFinishing.takeIf { it } }
        assertTrue(continued)
    }
}
