package com.belbero.waas.core.ti.aok.postident

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.postident.IdentCaseDetailScreenLauncher
import com.belbero.waas.postident.IdentCodeRequestScreenLauncher
import com.belbero.waas.postident.IdentCodeRequestSuccessScreenLauncher
import com.belbero.waas.postident.PostIdentIntroScreenLauncher
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The post-ident screens: intro, ident code request, its success and the case detail. */
@RunWith(AndroidJUnit4::class)
class PostIdentScreensTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()

    private val answers = mutableListOf<Any>()

    @Before
    fun startMessenger() {
        MessengerThread.start()
    }

    private val introListener = object : PostIdentIntroScreenLauncher.Listener {
        override fun onContinue() {
            answers += "continue"
        }

        override fun onCancel() {
            answers += "cancel"
        }
    }

    private val successListener = object : IdentCodeRequestSuccessScreenLauncher.Listener {
        override fun onConfirm() {
            answers += "confirm"
        }

        override fun tryOtherMethod() {
            answers += "other"
        }
    }

    private val codeRequestListener = object : IdentCodeRequestScreenLauncher.ChannelListener {
        override fun onChannelResponse(response: IdentCodeRequestScreenLauncher.Response) {
            answers += response
        }
    }

    private val caseDetailListener = object : IdentCaseDetailScreenLauncher.Listener {
        override fun onConfirm() {
            answers += "confirm"
        }

        override fun requestNewCoupon() {
            answers += "new coupon"
        }

        override fun tryOtherMethod() {
            answers += "other"
        }
    }

    @Test
    fun theIntroContinues() {
        PostIdentIntroScreenLauncherImpl().launch(application, introListener)
        val activity = startNextActivity(PostIdentIntroScreenActivity::class.java).get()
        compose.onNodeWithContentDescription("Postident intro title", substring = true).assertExists()

        compose.onNodeWithText("Ident intro button continue").performClick()

        assertEquals("continue", awaitOnMainLooper(500) { answers.singleOrNull() })
        awaitOnMainLooper(500) { activity.isFinishing.takeIf { it } }
    }

    @Test
    fun theCodeIsRequestedOnlyForValidNames() {
        IdentCodeRequestScreenLauncherImpl().launch(application, IdentCodeRequestScreenLauncher.Params(null, null, null), codeRequestListener)
        startNextActivity(IdentCodeRequestActivity::class.java)
        compose.onNodeWithText("User registration first name hint").performTextInput("Max1")
        compose.onNodeWithText("User registration last name hint").performTextInput(" Mustermann ")

        compose.onNodeWithText("Ident code request continue").performClick()
        compose.onNodeWithText("Coupon invalid first name").assertExists()
        compose.onNodeWithText("Coupon invalid last name").assertDoesNotExist()
        assertTrue(answers.isEmpty())

        compose.onNodeWithText("Max1").performTextReplacement("Max")
        compose.onNodeWithText("Ident code request continue").performClick()

        assertEquals(
            IdentCodeRequestScreenLauncher.Response.RequestIdentCode("Max", "Mustermann"),
            awaitOnMainLooper(500) { answers.singleOrNull() },
        )
    }

    @Test
    fun aRefusedRequestShowsTheServersNotesUnderTheNamesGiven() {
        val notification = IdentCodeRequestScreenLauncher.Notification("Name not on the card", "", "")
        IdentCodeRequestScreenLauncherImpl().launch(
            application,
            IdentCodeRequestScreenLauncher.Params("Erika", "Musterfrau", notification),
            codeRequestListener,
        )
        startNextActivity(IdentCodeRequestActivity::class.java)

        awaitOnMainLooper(500) { compose.onAllNodesWithText("Name not on the card").fetchSemanticsNodes().singleOrNull() }
        compose.onNodeWithText("Erika").assertExists()
        compose.onNodeWithText("Ident code request try other method").performScrollTo().performClick()

        assertEquals(IdentCodeRequestScreenLauncher.Response.TryOtherMethod, awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun theRequestSuccessNamesTheAddressAndConfirms() {
        IdentCodeRequestSuccessScreenLauncherImpl().launch(application, "max@example.com", successListener)
        startNextActivity(IdentCodeRequestSuccessActivity::class.java)
        compose.onNodeWithText("max@example.com", substring = true).assertExists()

        compose.onNodeWithText("Ident code request continue").performClick()

        assertEquals("confirm", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun theCaseDetailIsConfirmedThroughItsDialog() {
        IdentCaseDetailScreenLauncherImpl().launch(application, false, "CASE-17", "2026-12-24", caseDetailListener)
        startNextActivity(IdentCaseDetailActivity::class.java)
        compose.onNodeWithText("CASE-17", substring = true).assertExists()
        compose.onNodeWithContentDescription("24.12.2026", substring = true).assertExists()

        compose.onNodeWithText("Ident code request continue").performClick()
        assertTrue(answers.isEmpty())
        compose.onNodeWithText("Ident case dialog confirm").performClick()

        assertEquals("confirm", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun anExpiredCouponOffersANewOne() {
        IdentCaseDetailScreenLauncherImpl().launch(application, true, "CASE-17", "2026-12-24", caseDetailListener)
        startNextActivity(IdentCaseDetailActivity::class.java)
        compose.onNodeWithText("Ident case error message").assertExists()

        compose.onNodeWithText("Ident case error new coupon").performClick()

        assertEquals("new coupon", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun theIntroCanBeDeclined() {
        PostIdentIntroScreenLauncherImpl().launch(application, introListener)
        startNextActivity(PostIdentIntroScreenActivity::class.java)

        compose.onNodeWithText("Ident intro button cancel").performScrollTo().performClick()

        assertEquals("cancel", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun theRequestSuccessOffersAnotherMethod() {
        IdentCodeRequestSuccessScreenLauncherImpl().launch(application, "max@example.com", successListener)
        startNextActivity(IdentCodeRequestSuccessActivity::class.java)

        compose.onNodeWithText("Ident code request try other method").performScrollTo().performClick()

        assertEquals("other", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun theCaseDetailOffersAnotherMethod() {
        IdentCaseDetailScreenLauncherImpl().launch(application, false, "CASE-17", "2026-12-24", caseDetailListener)
        startNextActivity(IdentCaseDetailActivity::class.java)

        compose.onNodeWithText("Ident code request try other method").performScrollTo().performClick()

        assertEquals("other", awaitOnMainLooper(500) { answers.singleOrNull() })
    }
}
