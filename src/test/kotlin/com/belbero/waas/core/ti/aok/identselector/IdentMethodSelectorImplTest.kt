package com.belbero.waas.core.ti.aok.identselector

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.IdentMethodOption
import com.belbero.waas.IdentMethodSelector
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class IdentMethodSelectorImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val answers = mutableListOf<Any>()

    private lateinit var selector: IdentMethodSelectorActivity

    @Before
    fun openTheSelector() {
        MessengerThread.start()
        IdentMethodSelectorImpl().launchSelector(
            ApplicationProvider.getApplicationContext<Application>(),
            listOf(IdentMethodOption.EID, IdentMethodOption.EGK, IdentMethodOption.POST_IDENT),
            object : IdentMethodSelector.IdentMethodSelectionListener {
                override fun onIdentMethodSelected(identMethodOption: IdentMethodOption) {
                    answers += identMethodOption
                }

                override fun onSelectionCancelled() {
                    answers += "cancelled"
                }
            },
        )
        selector = startNextActivity(IdentMethodSelectorActivity::class.java).get()
        compose.onNodeWithContentDescription("Ident method selector title", substring = true).assertExists()
    }

    @Test
    fun theChosenMethodIsTheOneShownUnderItsTitle() {
        compose.onNodeWithText("Ident method eid desc").assertExists()

        compose.onNodeWithText("Ident method egk title").performClick()

        assertEquals(IdentMethodOption.EGK, awaitOnMainLooper(500) { answers.singleOrNull() })
        assertEquals(true, selector.isFinishing)
    }

    @Test
    fun backCancelsTheSelection() {
        compose.onNodeWithText("Common back").performScrollTo().performClick()

        assertEquals("cancelled", awaitOnMainLooper(500) { answers.singleOrNull() })
    }
}
