package com.belbero.waas.core.ti.aok.eidintro

import android.app.Application
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.EidDataMismatchScreenLauncher
import com.belbero.waas.EidInProgressLauncher
import com.belbero.waas.EidIntroLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.eidfailure.EidDataMisMatchActivity
import com.belbero.waas.core.ti.aok.eidfailure.EidDataMismatchScreenLauncherImpl
import com.belbero.waas.core.ti.aok.eidinprogress.EidInProgressActivity
import com.belbero.waas.core.ti.aok.eidinprogress.EidInProgressScreenLauncherImpl
import com.belbero.waas.core.ti.aok.help.HelpDialog
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The eID intro, in-progress and data-mismatch screens. */
@RunWith(AndroidJUnit4::class)
class EidIdentScreensTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()

    private val answers = mutableListOf<String>()

    private val introListener = object : EidIntroLauncher.Listener {
        override fun onContinue() {
            answers += "continue"
        }

        override fun onChooseDifferentMethod() {
            answers += "different"
        }
    }

    private val inProgressListener = object : EidInProgressLauncher.Listener {
        override fun onContinue() {
            answers += "continue"
        }

        override fun onClosed() {
            answers += "closed"
        }
    }

    private val mismatchListener = object : EidDataMismatchScreenLauncher.Listener {
        override fun onContinue() {
            answers += "continue"
        }

        override fun onClosed() {
            answers += "closed"
        }
    }

    @Before
    fun startMessenger() {
        MessengerThread.start()
    }

    @Test
    fun theIntroShowsItsHelpAndThenStillWaitsForTheChoice() {
        EidIntroLauncherImpl().launch(application, introListener)
        val intro = startNextActivity(EidIntroActivity::class.java).get()
        compose.onNodeWithText("Eid intro description").assertExists()

        compose.onNodeWithContentDescription("Eid intro support link", substring = true).performClick()
        val help = startNextActivity(HelpDialog::class.java).get()
        assertEquals("Eid info how does the electronic id card work", awaitOnMainLooper(500) {
            help.findViewById<TextView>(R.id.tv_header).text.toString().takeIf { it.isNotEmpty() }
        })
        help.findViewById<android.view.View>(R.id.iv_close).performClick()
        awaitOnMainLooper(500) { help.isFinishing.takeIf { it } }
        assertTrue(answers.isEmpty())

        compose.onNodeWithText("Ident intro button continue").performClick()

        assertEquals("continue", awaitOnMainLooper(500) { answers.singleOrNull() })
        awaitOnMainLooper(500) { intro.isFinishing.takeIf { it } }
    }

    @Test
    fun inProgressChoosingAnotherMethodRestartsTheEidFlow() {
        EidInProgressScreenLauncherImpl().launch(application, inProgressListener)
        startNextActivity(EidInProgressActivity::class.java)
        compose.onNodeWithText("Ident in progress eid").assertExists()

        compose.onNodeWithText("Ident action choose another method").performClick()

        assertEquals("continue", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun theDataMismatchIsClosedByBack() {
        EidDataMismatchScreenLauncherImpl().launch(application, mismatchListener)
        val activity = startNextActivity(EidDataMisMatchActivity::class.java).get()
        compose.onNodeWithText("Ident failed eid 1").assertExists()
        compose.onNodeWithText("Ident code request try other method").assertExists()

        activity.onBackPressedDispatcher.onBackPressed()

        assertEquals("closed", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun theIntroLetsTheUserChooseAnotherMethod() {
        EidIntroLauncherImpl().launch(application, introListener)
        startNextActivity(EidIntroActivity::class.java)

        compose.onNodeWithText("Ident intro button cancel").performScrollTo().performClick()

        assertEquals("different", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun backOnTheInProgressScreenClosesIt() {
        EidInProgressScreenLauncherImpl().launch(application, inProgressListener)
        val activity = startNextActivity(EidInProgressActivity::class.java).get()

        activity.onBackPressedDispatcher.onBackPressed()

        assertEquals("closed", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun theDataMismatchLeadsToAnotherMethod() {
        EidDataMismatchScreenLauncherImpl().launch(application, mismatchListener)
        startNextActivity(EidDataMisMatchActivity::class.java)

        compose.onNodeWithText("Ident code request try other method").performScrollTo().performClick()

        assertEquals("continue", awaitOnMainLooper(500) { answers.singleOrNull() })
    }
}
