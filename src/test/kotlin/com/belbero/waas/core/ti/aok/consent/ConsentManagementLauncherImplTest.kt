package com.belbero.waas.core.ti.aok.consent

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.ConsentManagementLauncher
import com.belbero.waas.consent.data.ClientWithAcceptedConsent
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity

@RunWith(AndroidJUnit4::class)
class ConsentManagementLauncherImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val answers = mutableListOf<String>()
    private val listener = object : ConsentManagementLauncher.Listener {
        override fun onComplete() {
            answers += "complete"
        }

        override fun onClientSelected(clientId: String) {
            answers += clientId
        }
    }

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    private fun open(withSnackbar: Boolean): ActivityController<ConsentManagementActivity> {
        ConsentManagementLauncherImpl().launch(
            application,
            listener,
            listOf(ClientWithAcceptedConsent("praxis", "Praxis App"), ClientWithAcceptedConsent("apo", "Apotheke")),
            withSnackbar,
        )
        return startNextActivity(ConsentManagementActivity::class.java)
    }

    @Test
    fun selectingAnAppNamesItToTheCallerAndClosingCompletes() {
        MessengerThread.start()
        val list = open(withSnackbar = true)

        compose.onNodeWithText("Apps with access to your account").assertExists()
        compose.onNodeWithContentDescription("Praxis App", substring = true).assertExists()
        // The list is shown again after a revocation with a note that it worked.
        compose.onNodeWithText("Consent revoked message").assertExists()
        compose.onNodeWithContentDescription("Apotheke", substring = true).performClick()
        await { answers.takeIf { it.isNotEmpty() } }
        await { list.get().isFinishing.takeIf { it } }
        list.pause().stop().destroy()

        open(withSnackbar = false)
        compose.onNodeWithText("Consent revoked message").assertDoesNotExist()
        compose.onNodeWithContentDescription("Schließen").performClick()
        await { answers.takeIf { it.size == 2 } }

        assertEquals(listOf("apo", "complete"), answers)
    }
}
