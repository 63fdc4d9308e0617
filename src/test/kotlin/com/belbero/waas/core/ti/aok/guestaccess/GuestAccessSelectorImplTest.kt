package com.belbero.waas.core.ti.aok.guestaccess

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.GuestAccessSelector
import com.belbero.waas.GuestLoginOption
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class GuestAccessSelectorImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val answers = mutableListOf<String>()

    @Before
    fun openSelector() {
        MessengerThread.start()
        GuestAccessSelectorImpl().launchSelector(
            ApplicationProvider.getApplicationContext<Application>(),
            listOf(GuestLoginOption.GUEST_EGK),
            "Praxis App",
            object : GuestAccessSelector.GuestAccessSelectionListener {
                override fun onMethodSelected(guestAccess: GuestLoginOption) {
                    answers += guestAccess.name
                }

                override fun onSelectionCancelled() {
                    answers += "cancelled"
                }
            },
        )
        startNextActivity(GuestAccessSelectorActivity::class.java)
        // The requesting app is named ahead of the description.
        compose.onNodeWithText("Praxis App Guest login description (1)", substring = true).assertExists()
    }

    @Test
    fun continuingChoosesTheGuestCard() {
        compose.onNodeWithText("Guest login confirm button").performClick()

        assertEquals(GuestLoginOption.GUEST_EGK.name, awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun cancellingIsReportedAsCancelled() {
        compose.onNodeWithText("Guest login cancel button").performClick()

        assertEquals("cancelled", awaitOnMainLooper(500) { answers.singleOrNull() })
    }
}
