package com.belbero.waas.core.ti.aok.email

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.EmailVerifier
import com.belbero.waas.core.ti.aok.email.verifier.EmailVerifierActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity

@RunWith(AndroidJUnit4::class)
class EmailVerifierImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    private var verifiedCode: String? = null

    private fun openScreen(notification: EmailVerifier.Notification?, code: String? = null) {
        MessengerThread.start()
        val application = ApplicationProvider.getApplicationContext<Application>()
        EmailVerifierImpl().launch(application, object : EmailVerifier.Listener {
            override fun onVerifyEmail(code: String) {
                verifiedCode = code
            }

            override fun onRequestNewVerificationCode() = Unit
            override fun onEmailVerificationCancelled() = Unit
        }, EmailVerifier.Params("neu@mail.example", code, notification))

        startNextActivity(EmailVerifierActivity::class.java)
        await { runCatching { compose.onNodeWithText("neu@mail.example").assertExists() }.getOrNull() }
    }

    @Test
    fun theTypedCodeIsSentForVerification() {
        openScreen(null)
        compose.onNodeWithText("Email verifier hint").performTextInput("123456")
        compose.onNodeWithText("Email verifier confirm").performScrollTo().performClick()

        assertEquals("123456", await { verifiedCode })
    }

    @Test
    fun anExpiredCodeShowsTheExpiryAlertOnly() {
        openScreen(EmailVerifier.Notification.CODE_EXPIRED)

        compose.onNodeWithContentDescription("Email verifier notification code expired").assertExists()
        compose.onNodeWithContentDescription("Email verifier notification request again").assertDoesNotExist()
        compose.onNodeWithContentDescription("Email verifier notification too early").assertDoesNotExist()
    }

    @Test
    fun aNewlyRequestedCodeShowsTheRequestAlertOnly() {
        openScreen(EmailVerifier.Notification.NEW_CODE_REQUESTED)

        compose.onNodeWithContentDescription("Email verifier notification request again").assertExists()
        compose.onNodeWithContentDescription("Email verifier notification too early").assertDoesNotExist()
        compose.onNodeWithContentDescription("Email verifier notification code expired").assertDoesNotExist()
    }

    @Test
    fun aCodeRequestedTooEarlyShowsTheTooEarlyAlertOnly() {
        openScreen(EmailVerifier.Notification.NEW_CODE_REQUESTED_TOO_EARLY)

        compose.onNodeWithContentDescription("Email verifier notification too early").assertExists()
        compose.onNodeWithContentDescription("Email verifier notification request again").assertDoesNotExist()
        compose.onNodeWithContentDescription("Email verifier notification code expired").assertDoesNotExist()
    }

    @Test
    fun theFailureLimitIsShownUnderTheRejectedCode() {
        openScreen(EmailVerifier.Notification.FAILURE_LIMIT_REACHED, "123456")

        compose.onNodeWithText("Email verifier notification limit reached").assertExists()
    }
}
