package com.belbero.waas.core.ti.aok.biometric

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricsScreenLauncher
import com.belbero.waas.biometric.TiBiometricConsentScreenLauncher
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.biometrics.BiometricStatus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class BiometricsScreensTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()

    private val answers = mutableListOf<String>()

    @Test
    fun settingsAskForTheSensorReportAChangedToggleAndCloseWhenTheOperationEnds() {
        MessengerThread.start()
        val state = BiometricScreenState(BiometricStatus.AVAILABLE, true, true, true, false, false)
        val notifier = BiometricsSettingsScreenLauncherImpl().launch(application, state, object : BiometricsScreenLauncher.Listener {
            override fun onPartnerBiometricToggled(isChecked: Boolean) {
                answers += "partner $isChecked"
            }

            override fun onTiBiometricToggled(isChecked: Boolean) {
                answers += "ti $isChecked"
            }

            override fun onOpenBiometricsInfoScreen() {
                answers += "info"
            }

            override fun onCheckBiometricsAvailabilityStatus() {
                answers += "check"
            }

            override fun onClosed() {
                answers += "closed"
            }
        })
        startNextActivity(BiometricsSettingsActivity::class.java)
        awaitOnMainLooper(500) { answers.takeIf { it.isNotEmpty() } }

        compose.onAllNodes(isToggleable())[1].performClick()
        awaitOnMainLooper(500) { answers.takeIf { it.size == 2 } }
        notifier.onBiometricsOperationFinished()
        awaitOnMainLooper(500) { answers.takeIf { it.size == 3 } }

        assertEquals(listOf("check", "ti true", "closed"), answers)
    }

    @Test
    fun infoWarnsOfWeakSensorsAndOpensTheFaqPage() {
        BiometricsInfoScreenLauncherImpl().launch(application, false)
        startNextActivity(BiometricsInfoActivity::class.java)

        compose.onNodeWithContentDescription("Biometric info info").assertExists()
        compose.onNodeWithContentDescription("Biometric info more info", substring = true).performClick()

        val page = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://www.aok.de/pk/faq/", page.dataString)
    }

    @Test
    fun consentStaysOpenForTheInfoAndEndsWithTheChoice() {
        MessengerThread.start()
        TiBiometricConsentScreenLauncherImpl().launch(application, true, object : TiBiometricConsentScreenLauncher.Listener {
            override fun onContinue() {
                answers += "continue"
            }

            override fun onCancel() {
                answers += "cancel"
            }

            override fun onShowInfo() {
                answers += "info"
            }
        })
        startNextActivity(TiBiometricConsentActivity::class.java)

        compose.onNodeWithContentDescription("Biometric consent more info", substring = true).performClick()
        awaitOnMainLooper(500) { answers.takeIf { it.isNotEmpty() } }
        compose.onNodeWithText("Biometric consent button allow").performClick()
        awaitOnMainLooper(500) { answers.takeIf { it.size == 2 } }

        assertEquals(listOf("info", "continue"), answers)
    }
}
