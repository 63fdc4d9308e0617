package com.belbero.waas.core.ti.aok.genericerror

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.GenericErrorLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class GenericErrorLauncherImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theErrorOffersARetry() {
        MessengerThread.start()
        val answers = mutableListOf<String>()
        GenericErrorLauncherImpl().launch(ApplicationProvider.getApplicationContext<Application>(), object : GenericErrorLauncher.Listener {
            override fun back() {
                answers += "back"
            }

            override fun retry() {
                answers += "retry"
            }
        })

        startNextActivity(GenericErrorActivity::class.java)
        compose.onNodeWithText("Something went wrong. Please try again.").assertExists()
        compose.onNodeWithText("General error continue").performClick()

        assertEquals("retry", awaitOnMainLooper(500) { answers.singleOrNull() })
    }
}
