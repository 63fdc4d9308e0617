package com.belbero.waas.core.ti.aok.identintro

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.DeviceBindingRenewalIntroLauncher
import com.belbero.waas.IdentIntroScreenOptionsChooser
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.binding.DeviceBindingRenewalIntroActivity
import com.belbero.waas.core.ti.aok.binding.DeviceBindingRenewalIntroLauncherImpl
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The identification intro and its reconfirming form before a device binding renewal. */
@RunWith(AndroidJUnit4::class)
class IdentIntroScreensTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()

    private val answers = mutableListOf<String>()

    private val introListener = object : IdentIntroScreenOptionsChooser.IdentIntroScreenListener {
        override fun onContinue() {
            answers += "continue"
        }

        override fun onBack() {
            answers += "back"
        }
    }

    private fun renew() = DeviceBindingRenewalIntroLauncherImpl().launch(
        application,
        "https://care.example/",
        "https://prescription.example/",
        object : DeviceBindingRenewalIntroLauncher.Listener {
            override fun onContinue() {
                answers += "continue"
            }

            override fun onCancel() {
                answers += "cancel"
            }
        },
    )

    @Before
    fun startMessenger() {
        MessengerThread.start()
    }

    @Test
    fun continuingTheIntroTellsTheCallerAndClosesTheScreen() {
        IdentIntroLauncherImpl().launch(application, introListener)
        val activity = startNextActivity(IdentIntroActivity::class.java).get()
        compose.onNodeWithContentDescription("Ident intro title", substring = true).assertExists()
        compose.onNodeWithText("Ident intro description (1)").assertExists()

        compose.onNodeWithText("Continue btn title").performClick()

        assertEquals("continue", awaitOnMainLooper(500) { answers.singleOrNull() })
        awaitOnMainLooper(500) { activity.isFinishing.takeIf { it } }
    }

    @Test
    fun theRenewalIntroAsksToReconfirmAndItsCancelDeclines() {
        renew()
        startNextActivity(DeviceBindingRenewalIntroActivity::class.java)
        compose.onNodeWithContentDescription("Ident reconfirm title", substring = true).assertExists()

        compose.onNodeWithText("Ident intro cancel").performClick()

        assertEquals("cancel", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun cancellingTheIntroGoesBack() {
        IdentIntroLauncherImpl().launch(application, introListener)
        startNextActivity(IdentIntroActivity::class.java)

        compose.onNodeWithText("Ident intro cancel").performScrollTo().performClick()

        assertEquals("back", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun theRenewalIntroContinues() {
        renew()
        startNextActivity(DeviceBindingRenewalIntroActivity::class.java)

        compose.onNodeWithText("Continue btn title").performScrollTo().performClick()

        assertEquals("continue", awaitOnMainLooper(500) { answers.singleOrNull() })
    }
}
