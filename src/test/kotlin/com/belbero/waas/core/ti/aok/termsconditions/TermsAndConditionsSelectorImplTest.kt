package com.belbero.waas.core.ti.aok.termsconditions

import android.app.Application
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performFirstLinkClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.text.LinkAnnotation
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.TermsAndConditionsSelector
import com.belbero.waas.TermsAndConditionsSelector.TermsAndConditionsDocuments
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.termsconditions.web.TermsAndConditionsWebActivity
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class TermsAndConditionsSelectorImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val answers = mutableListOf<TermsAndConditionsSelector.AcceptedTermsAndConditions>()

    @Before
    fun openTerms() {
        MessengerThread.start()
        TermsAndConditionsSelectorImpl().openTermsConditionsScreen(
            ApplicationProvider.getApplicationContext<Application>(),
            "anna@mail.example",
            TermsAndConditionsSelector.TermsAndConditions(
                privacyStatement = TermsAndConditionsDocuments("Datenschutz", "2.1", "https://legal.example/privacy"),
                termsOfUse = TermsAndConditionsDocuments("Nutzung", "3.0", "https://legal.example/terms"),
                consentDataProcessing = null,
            ),
            object : TermsAndConditionsSelector.TermsAndConditionsListener {
                override fun onContinue(acceptedTermsAndConditions: TermsAndConditionsSelector.AcceptedTermsAndConditions) {
                    answers += acceptedTermsAndConditions
                }
            },
        )
        startNextActivity(TermsAndConditionsActivity::class.java)
        compose.onNodeWithContentDescription("User registration terms condition confirmation title", substring = true).assertExists()
    }

    @Test
    fun acceptingReportsTheVersionsOfBothDocuments() {
        compose.onNodeWithTag("checkbox_belbero").performScrollTo().performClick()
        compose.onNodeWithText("User registration continue").performScrollTo().performClick()

        assertEquals(
            TermsAndConditionsSelector.AcceptedTermsAndConditions("2.1", null, "3.0"),
            awaitOnMainLooper(500) { answers.singleOrNull() },
        )
    }

    @Test
    fun continuingWithoutConsentShowsTheError() {
        compose.onNodeWithText("User registration continue").performScrollTo().performClick()

        compose.onNodeWithContentDescription("User registration terms of use error", substring = true).assertExists()
        assertTrue(answers.isEmpty())
    }

    @Test
    fun theTermsLinkOpensItsPageWhichClosesAgain() {
        compose.onNodeWithText("User registration terms condition description (2)", substring = true)
            .performFirstLinkClick { (it.item as LinkAnnotation.Clickable).tag == "User registration terms condition description (5)" }

        val web = startNextActivity(TermsAndConditionsWebActivity::class.java).get()
        val webView = web.findViewById<WebView>(R.id.webView)
        assertEquals("https://legal.example/terms", awaitOnMainLooper(500) { shadowOf(webView).lastLoadedUrl })
        web.findViewById<View>(R.id.btn_close).performClick()

        awaitOnMainLooper(500) { web.isFinishing.takeIf { it } }
    }
}
