package com.belbero.waas.core.ti.aok.localidentinfo

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.LocalIdentInfoLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class LocalIdentInfoLauncherImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun continuingOpensTheFaqAndOnlyBackAnswersTheCaller() {
        MessengerThread.start()
        val application = ApplicationProvider.getApplicationContext<Application>()
        val answers = mutableListOf<String>()
        LocalIdentInfoLauncherImpl().launch(application, object : LocalIdentInfoLauncher.Listener {
            override fun onContinue() {
                answers += "continue"
            }

            override fun onBack() {
                answers += "back"
            }
        })
        startNextActivity(LocalIdentInfoActivity::class.java)
        compose.onNodeWithContentDescription("Local ident intro title", substring = true).assertExists()

        compose.onNodeWithText("Ident intro button continue").performScrollTo().performClick()
        val faq = awaitOnMainLooper(500) { shadowOf(application).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, faq.action)
        assertEquals("https://www.insurer.example/pk/faq/", faq.dataString)
        assertTrue(answers.isEmpty())

        compose.onNodeWithText("Ident intro button cancel").performScrollTo().performClick()
        assertEquals("back", awaitOnMainLooper(500) { answers.singleOrNull() })
    }
}
