package com.belbero.waas.core.ti.aok.account.delete

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.DeleteAccountLauncher
import com.belbero.waas.core.ti.aok.account.delete.main.DeleteAccountActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity

@RunWith(AndroidJUnit4::class)
class DeleteAccountLauncherImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    private val answers = mutableListOf<String>()

    private fun openScreen() {
        MessengerThread.start()
        val application = ApplicationProvider.getApplicationContext<Application>()
        DeleteAccountLauncherImpl().launch(application, object : DeleteAccountLauncher.Listener {
            override fun continueDeleteAccount() {
                answers += "continue"
            }

            override fun cancelDeleteAccount() {
                answers += "cancel"
            }
        })
        startNextActivity(DeleteAccountActivity::class.java)
        compose.onNodeWithText("Delete account switch text").assertExists()
    }

    @Test
    fun confirmingTheWarningContinuesTheDeletion() {
        openScreen()
        compose.onNodeWithText("Continue btn title").performClick()

        // The warning's buttons are switched: the negative one confirms.
        val warning = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        await { answers.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("continue"), answers)
    }

    @Test
    fun cancellingTheWarningCancelsTheDeletion() {
        openScreen()
        compose.onNodeWithText("Continue btn title").performClick()

        val warning = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        await { answers.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("cancel"), answers)
    }
}
