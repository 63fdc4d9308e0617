package com.belbero.waas.core.ti.aok.egkintro

import android.app.Application
import android.app.Dialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.AttributeStatus
import com.belbero.waas.EgkDataMismatchScreenLauncher
import com.belbero.waas.EgkIntroLauncher
import com.belbero.waas.IdentMethodOption
import com.belbero.waas.IdentificationInProgressLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.egkfailure.EgkDataMismatchActivity
import com.belbero.waas.core.ti.aok.egkfailure.EgkDataMismatchScreenLauncherImpl
import com.belbero.waas.core.ti.aok.egkinprogress.IdentVerificationInProgressActivity
import com.belbero.waas.core.ti.aok.egkinprogress.IdentificationInProgressScreenLauncherImpl
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The eGK intro with its help dialog, the identification in-progress screen and the eGK data mismatch. */
@RunWith(AndroidJUnit4::class)
class EgkIdentScreensTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()

    private val answers = mutableListOf<String>()

    @Before
    fun startMessenger() {
        MessengerThread.start()
    }

    private val introListener = object : EgkIntroLauncher.Listener {
        override fun onContinue() {
            answers += "continue"
        }

        override fun onBack() {
            answers += "back"
        }
    }

    private val mismatchListener = object : EgkDataMismatchScreenLauncher.Listener {
        override fun onContinue() {
            answers += "continue"
        }

        override fun onClosed() {
            answers += "closed"
        }
    }

    private val inProgressListener = object : IdentificationInProgressLauncher.Listener {
        override fun tryOtherMethod() {
            answers += "other"
        }

        override fun onChooseDifferentMethod() {
            answers += "different"
        }

        override fun onClosed() {
            answers += "closed"
        }
    }

    @Test
    fun theIntroHelpLinksToTheContactPageAndClosesWithoutAnsweringThenContinueDoes() {
        EgkIntroLauncherImpl().launch(application, introListener)
        val intro = startNextActivity(EgkIntroActivity::class.java).get()
        compose.onNodeWithContentDescription("Egk intro title", substring = true).assertExists()

        compose.onNodeWithContentDescription("Egk intro support link", substring = true).performClick()
        val help = awaitOnMainLooper(500) { ShadowDialog.getLatestDialog() as? Dialog }
        assertTrue(help.isShowing)
        val link = help.findViewById<TextView>(R.id.more_on_health_card_info)
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        assertEquals("https://insurer.example/kontakt/", shadowOf(intro).nextStartedActivity.dataString)
        help.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(help.isShowing)
        assertTrue(answers.isEmpty())

        compose.onNodeWithText("Ident intro button continue").performClick()

        assertEquals("continue", awaitOnMainLooper(500) { answers.singleOrNull() })
        awaitOnMainLooper(500) { intro.isFinishing.takeIf { it } }
    }

    @Test
    fun aPendingEgkCheckOffersAnotherMethod() {
        IdentificationInProgressScreenLauncherImpl().launch(application, IdentMethodOption.EGK, AttributeStatus.PENDING, inProgressListener)
        startNextActivity(IdentVerificationInProgressActivity::class.java)
        compose.onNodeWithText("Ident in progress egk").assertExists()

        compose.onNodeWithText("Ident action choose another method").performClick()

        assertEquals("other", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun aFailedEgkCheckShowsTheFailureAndBackClosesIt() {
        IdentificationInProgressScreenLauncherImpl().launch(application, IdentMethodOption.EGK, AttributeStatus.FAILURE, inProgressListener)
        val activity = startNextActivity(IdentVerificationInProgressActivity::class.java).get()
        compose.onNodeWithText("Ident failed egk 1").assertExists()
        compose.onNodeWithText("Ident action retry").assertExists()

        activity.onBackPressedDispatcher.onBackPressed()

        assertEquals("closed", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun theDataMismatchRetryContinues() {
        EgkDataMismatchScreenLauncherImpl().launch(application, mismatchListener)
        startNextActivity(EgkDataMismatchActivity::class.java)
        compose.onNodeWithText("Ident failed egk 2").assertExists()

        compose.onNodeWithText("Ident action retry").performClick()

        assertEquals("continue", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun theIntroCanBeLeft() {
        EgkIntroLauncherImpl().launch(application, introListener)
        startNextActivity(EgkIntroActivity::class.java)

        compose.onNodeWithText("Ident intro button cancel").performScrollTo().performClick()

        assertEquals("back", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun backOnTheDataMismatchClosesIt() {
        EgkDataMismatchScreenLauncherImpl().launch(application, mismatchListener)
        val activity = startNextActivity(EgkDataMismatchActivity::class.java).get()

        activity.onBackPressedDispatcher.onBackPressed()

        assertEquals("closed", awaitOnMainLooper(500) { answers.singleOrNull() })
    }
}
