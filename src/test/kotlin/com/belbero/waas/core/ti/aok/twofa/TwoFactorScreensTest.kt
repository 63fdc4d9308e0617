package com.belbero.waas.core.ti.aok.twofa

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.startNextActivity
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.twofa.block.AccountTemporaryBlockedActivity
import com.belbero.waas.twofa.block.AccountTemporaryBlockedActivityLauncherImpl
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivityLauncher
import com.google.android.material.textfield.TextInputLayout
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.MessengerThread
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The two-factor library's e-mail code screen and temporary-block screen, as this SDK's views render them. */
@RunWith(AndroidJUnit4::class)
class TwoFactorScreensTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun startMessenger() {
        MessengerThread.start()
    }

    private fun openCheckYourEmail() = runBlocking {
        CheckYourEmailActivityLauncher(application).launch(UserIdentity.Email("anna@mail.example"))
    }.let { channel -> channel to startNextActivity(CheckYourEmailActivity::class.java).get() }

    private fun View.confirm() = findViewById<View>(R.id.btnConfirm).findViewById<View>(R.id.button).performClick()

    @Test
    fun theCodeFromTheEmailIsConfirmed() {
        val (channel, activity) = openCheckYourEmail()
        assertEquals(
            "Check your email screen desc1 anna@mail.example",
            activity.findViewById<TextView>(R.id.tv_desc_1).text.toString(),
        )
        var answer: CheckYourEmailActivity.Response? = null
        AppScope.launch(Dispatchers.Default) { answer = channel.receive() }
        activity.findViewById<EditText>(R.id.et_code).setText("123456")
        activity.window.decorView.confirm()

        assertEquals("123456", (awaitOnMainLooper(500) { answer } as CheckYourEmailActivity.Response.Confirm).code)
    }

    @Test
    fun aShortCodeShowsTheLengthError() {
        val (_, activity) = openCheckYourEmail()
        activity.findViewById<EditText>(R.id.et_code).setText("123")
        activity.window.decorView.confirm()

        assertEquals("Error message text length", activity.findViewById<TextInputLayout>(R.id.textInputLayout).error)
    }

    @Test
    fun theBlockScreenNamesTheEndOfTheBlockAndContinuing() {
        val waiting = AppScope.launch(Dispatchers.Default) {
            AccountTemporaryBlockedActivityLauncherImpl(application).launch(LocalDateTime.of(2026, 12, 18, 9, 30))
        }
        startNextActivity(AccountTemporaryBlockedActivity::class.java)
        compose.onNodeWithText("18.12.2026 09:30", substring = true).assertExists()
        compose.onNodeWithText("Continue btn title").performClick()

        awaitOnMainLooper(500) { waiting.isCompleted.takeIf { it } }
    }
}
