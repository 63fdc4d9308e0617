package com.belbero.waas.core.ti.aok

import android.app.Activity
import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.BlockAccountSuccessLauncher
import com.belbero.waas.ChangeDeviceSuccessLauncher
import com.belbero.waas.ChangePinErrorLauncher
import com.belbero.waas.DeleteAccountErrorLauncher
import com.belbero.waas.DeleteAccountSuccessLauncher
import com.belbero.waas.TermsRevocationSuccessLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.account.block.BlockAccountSuccessLauncherImpl
import com.belbero.waas.core.ti.aok.account.block.success.BlockAccountSuccessActivity
import com.belbero.waas.core.ti.aok.account.delete.DeleteAccountErrorLauncherImpl
import com.belbero.waas.core.ti.aok.account.delete.DeleteAccountSuccessLauncherImpl
import com.belbero.waas.core.ti.aok.account.delete.error.DeleteAccountErrorActivity
import com.belbero.waas.core.ti.aok.account.delete.success.DeleteAccountSuccessActivity
import com.belbero.waas.core.ti.aok.changedevice.ChangeDeviceSuccessActivity
import com.belbero.waas.core.ti.aok.changedevice.ChangeDeviceSuccessLauncherImpl
import com.belbero.waas.core.ti.aok.changepin.error.ChangePinErrorActivity
import com.belbero.waas.core.ti.aok.changepin.error.ChangePinErrorLauncherImpl
import com.belbero.waas.core.ti.aok.termsconditionsrevocation.success.RevocationSuccessActivity
import com.belbero.waas.core.ti.aok.termsconditionsrevocation.success.TermsRevocationSuccessLauncherImpl
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The success and error screens of the account and security settings: each shows its text and answers its button. */
@RunWith(AndroidJUnit4::class)
class ResultScreensTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()

    private val answers = mutableListOf<String>()

    @Before
    fun startMessenger() {
        MessengerThread.start()
    }

    private fun answerOf(screen: Class<out Activity>, text: String, button: String): String {
        startNextActivity(screen)
        compose.onNodeWithText(text, substring = true).assertExists()
        compose.onNodeWithText(button, substring = true).performClick()
        return awaitOnMainLooper(500) { answers.singleOrNull() }
    }

    @Test
    fun changeDeviceSuccess() {
        ChangeDeviceSuccessLauncherImpl().launch(application, object : ChangeDeviceSuccessLauncher.Listener {
            override fun successAcknowledged() {
                answers += "acknowledged"
            }
        })
        assertEquals("acknowledged", answerOf(ChangeDeviceSuccessActivity::class.java, "Result success change device (1)", "Continue btn title"))
    }

    @Test
    fun changePinErrorOffersARetry() {
        ChangePinErrorLauncherImpl().launch(application, object : ChangePinErrorLauncher.Listener {
            override fun retry() {
                answers += "retry"
            }

            override fun cancel() {
                answers += "cancel"
            }
        })
        assertEquals("retry", answerOf(ChangePinErrorActivity::class.java, "Change pin error desc", "Change pin error retry"))
    }

    @Test
    fun blockAccountSuccess() {
        BlockAccountSuccessLauncherImpl().launch(application, object : BlockAccountSuccessLauncher.Listener {
            override fun successAcknowledged() {
                answers += "acknowledged"
            }
        })
        assertEquals("acknowledged", answerOf(BlockAccountSuccessActivity::class.java, "Result success block account (1)", "Continue btn title"))
    }

    @Test
    fun deleteAccountSuccess() {
        DeleteAccountSuccessLauncherImpl().launch(application, object : DeleteAccountSuccessLauncher.Listener {
            override fun successAcknowledged() {
                answers += "acknowledged"
            }
        })
        assertEquals("acknowledged", answerOf(DeleteAccountSuccessActivity::class.java, "Result success delete account (1)", "Delete account success cta"))
    }

    @Test
    fun deleteAccountErrorCancelGoesBack() {
        DeleteAccountErrorLauncherImpl().launch(application, object : DeleteAccountErrorLauncher.Listener {
            override fun back() {
                answers += "back"
            }

            override fun retry() {
                answers += "retry"
            }
        })
        assertEquals("back", answerOf(DeleteAccountErrorActivity::class.java, "Delete account error msg", "Cancel button text"))
    }

    @Test
    fun termsRevocationSuccess() {
        TermsRevocationSuccessLauncherImpl().launch(application, object : TermsRevocationSuccessLauncher.Listener {
            override fun successAcknowledged() {
                answers += "acknowledged"
            }
        })
        assertEquals("acknowledged", answerOf(RevocationSuccessActivity::class.java, "Terms and conditions revoke success (1)", "Terms and conditions revoke success cta"))
    }
}
