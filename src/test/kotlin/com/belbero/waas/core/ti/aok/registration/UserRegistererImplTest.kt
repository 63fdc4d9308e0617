package com.belbero.waas.core.ti.aok.registration

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.User
import com.belbero.waas.UserRegisterer
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.registration.input.RegistrationInputActivity
import com.belbero.waas.core.ti.aok.registration.intro.RegistrationIntroActivity
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UserRegistererImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val answers = mutableListOf<Any>()

    private fun open(errorMessage: String = "") {
        MessengerThread.start()
        UserRegistererImpl().openRegisterScreen(
            ApplicationProvider.getApplicationContext<Application>(),
            object : UserRegisterer.Listener {
                override fun continueUserRegistration(user: User) {
                    answers += user
                }

                override fun cancelUserRegistration() {
                    answers += "cancelled"
                }
            },
            UserRegisterer.Params("anna@mail.example", User("", "", null, ""), errorMessage = errorMessage),
        )
    }

    private fun openIntro() {
        open()
        startNextActivity(RegistrationIntroActivity::class.java)
        awaitOnMainLooper(500) { runCatching { compose.onNodeWithText("anna@mail.example", substring = true).assertExists() }.getOrNull() }
    }

    private fun typeNumberAndConfirm(number: String) {
        compose.onNodeWithText("User registration health insurance number hint").performTextReplacement(number)
        compose.onNodeWithText("Email verifier confirm").performScrollTo().performClick()
    }

    @Test
    fun theIntroLeadsToTheInputWhoseNumberContinuesTheRegistration() {
        openIntro()
        compose.onNodeWithText("User registration continue").performScrollTo().performClick()

        startNextActivity(RegistrationInputActivity::class.java)
        typeNumberAndConfirm("A123456789")

        assertEquals(User("", "", null, "A123456789"), awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun goingBackFromTheIntroCancels() {
        openIntro()
        compose.onNodeWithText("Common back").performScrollTo().performClick()

        assertEquals("cancelled", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun aRejectedNumberReopensTheInputWhichRefusesAMalformedNumber() {
        open(errorMessage = "Versichertennummer passt nicht")
        startNextActivity(RegistrationInputActivity::class.java)
        awaitOnMainLooper(500) { runCatching { compose.onNodeWithContentDescription("Error message kvnr conflict", substring = true).assertExists() }.getOrNull() }

        typeNumberAndConfirm("a12345678")

        compose.onNodeWithText("User registration error invalid health insurance number").assertExists()
        assertTrue(answers.isEmpty())
    }
}
