package com.belbero.waas.core.ti.aok.account.logout

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UserLoggedOutScreenLauncherImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun continuingProceeds() {
        MessengerThread.start()
        var proceeded = false
        UserLoggedOutScreenLauncherImpl().launch(ApplicationProvider.getApplicationContext<Application>()) { proceeded = true }

        startNextActivity(UserLoggedOutActivity::class.java)
        compose.onNodeWithContentDescription("User logged out title", substring = true).assertExists()
        compose.onNodeWithText("User logged out cta").performScrollTo().performClick()

        awaitOnMainLooper(500) { proceeded.takeIf { it } }
    }
}
