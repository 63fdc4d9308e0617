package com.belbero.waas.core.ti.aok.email

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.EmailVerificationResultDisplay
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.email.result.EmailVerificationResultDisplayActivity
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class EmailVerificationResultDisplayImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun acknowledgingTheResultClosesTheScreenAndTellsTheCaller() {
        MessengerThread.start()
        var acknowledged = false
        EmailVerificationResultDisplayImpl().launch(ApplicationProvider.getApplicationContext<Application>(), object : EmailVerificationResultDisplay.Listener {
            override fun onResultAcknowledged() {
                acknowledged = true
            }
        })
        val activity = startNextActivity(EmailVerificationResultDisplayActivity::class.java).get()
        compose.onNodeWithText("Email verifier success title (1)", substring = true).assertExists()
        compose.onNodeWithText("Continue btn title").performClick()

        awaitOnMainLooper(500) { acknowledged.takeIf { it } }
        awaitOnMainLooper(500) { activity.isFinishing.takeIf { it } }
    }
}
