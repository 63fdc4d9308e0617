package com.belbero.waas.core.ti.aok.consent

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.RevokeOidcConsentLauncher
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity

@RunWith(AndroidJUnit4::class)
class RevokeOidcConsentLauncherImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val answers = mutableListOf<String>()
    private val listener = object : RevokeOidcConsentLauncher.Listener {
        override fun onOidcRemovalSelected() {
            answers += "revoke"
        }

        override fun onComplete() {
            answers += "complete"
        }

        override fun onBack() {
            answers += "back"
        }
    }

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    private fun open(): ActivityController<RevokeOidcConsentActivity> {
        RevokeOidcConsentLauncherImpl().launch(application, listener, "Praxis App", listOf("email", "no-such-scope"))
        return startNextActivity(RevokeOidcConsentActivity::class.java)
    }

    /** Waits for the caller's answer, then for the screen to close, so one screen is shown at a time. */
    private fun answered(screen: ActivityController<RevokeOidcConsentActivity>, count: Int) {
        await { answers.takeIf { it.size == count } }
        await { screen.get().isFinishing.takeIf { it } }
        screen.pause().stop().destroy()
    }

    @Test
    fun showsTheSharedDataAndEachChoiceReachesTheCaller() {
        MessengerThread.start()

        var screen = open()
        compose.onNodeWithText("Praxis App").assertExists()
        compose.onNodeWithContentDescription("Consent revoking title", substring = true).assertExists()
        // Scopes are shown by their names; a scope without one is left out.
        compose.onNodeWithContentDescription("Scope name email address", substring = true).assertExists()
        compose.onNodeWithContentDescription("no-such-scope", substring = true).assertDoesNotExist()
        compose.onNodeWithText("Revoke access").performScrollTo().performClick()
        answered(screen, 1)

        screen = open()
        compose.onNodeWithContentDescription("Zurück").performClick()
        answered(screen, 2)

        screen = open()
        compose.onNodeWithContentDescription("Schließen").performClick()
        answered(screen, 3)

        assertEquals(listOf("revoke", "back", "complete"), answers)
    }
}
