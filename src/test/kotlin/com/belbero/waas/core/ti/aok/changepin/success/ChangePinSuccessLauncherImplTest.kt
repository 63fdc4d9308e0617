package com.belbero.waas.core.ti.aok.changepin.success

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.ChangePinSuccessLauncher
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity

@RunWith(AndroidJUnit4::class)
class ChangePinSuccessLauncherImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    @Test
    fun theContinueButtonAcknowledgesTheSuccess() {
        MessengerThread.start()
        val application = ApplicationProvider.getApplicationContext<Application>()
        var acknowledged = false
        ChangePinSuccessLauncherImpl().launch(application, object : ChangePinSuccessLauncher.Listener {
            override fun successAcknowledged() {
                acknowledged = true
            }
        })

        startNextActivity(ChangePinSuccessActivity::class.java)

        // The three parts of the success text stand in one line, the middle one highlighted.
        compose.onNodeWithText(
            "Result success change pin (1) Result success change pin (2) Result success change pin (3)"
        ).assertExists()
        compose.onNodeWithText("Continue btn title").performClick()

        await { acknowledged.takeIf { it } }
        assertTrue(acknowledged)
    }
}
