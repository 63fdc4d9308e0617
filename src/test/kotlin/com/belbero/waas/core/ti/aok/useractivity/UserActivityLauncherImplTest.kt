package com.belbero.waas.core.ti.aok.useractivity

import android.app.Application
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.UserActivityLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UserActivityLauncherImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aFullPageOfActivitiesOffersMore() {
        MessengerThread.start()
        val answers = mutableListOf<String>()
        val activities = (1..5).map { UserActivityLauncher.UserActivity("Sign-in $it", "Phone $it", false, "2026-01-0${it}T13:05:00") }
        UserActivityLauncherImpl().launch(ApplicationProvider.getApplicationContext<Application>(), activities, object : UserActivityLauncher.Listener {
            override fun onShowMore() {
                answers += "more"
            }

            override fun onClose() {
                answers += "close"
            }
        })
        startNextActivity(UserActivityActivity::class.java)

        compose.onNodeWithText("Sign-in 1").assertExists()
        compose.onNodeWithText("Phone 1").assertExists()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("User activity show more"))
        compose.onNodeWithText("User activity show more").performClick()

        awaitOnMainLooper(500) { answers.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("more"), answers)
    }
}
