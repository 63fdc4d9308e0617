package com.belbero.waas.core.ti.aok.accountselector

import android.app.Application
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.AccountSelector
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.Environment
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.accountselector.web.AccountSelectorWebActivity
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.bundle.BundleFactory
import com.belbero.waas.utils.bundle.BundleWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class AccountSelectorImplTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()

    private val answers = mutableListOf<String>()

    /** Opens the selector with the bundle the login handler builds. */
    private fun open(
        email: String? = null,
        error: AccountSelector.AuthenticationError? = null,
        extras: BundleWrapper.() -> Unit = {},
    ) {
        MessengerThread.start()
        val params = BundleFactory().createBundle().apply {
            putParcelable("EXTRA_PARAMS", AccountSelector.Params(AccountSelector.FlowType.Login, email, error))
            putParcelable("ENVIRONMENT", Environment.AOK_BAYERN_PU)
            // Without them the legal links default to hosts chosen by the licensed SDK's environment.
            putString(AccountSelectorActivity.PRIVACY_URL, "https://legal.example/privacy")
            putString(AccountSelectorActivity.TERMS_URL, "https://legal.example/terms")
            putString(AccountSelectorActivity.IMPRINT_URL, "https://legal.example/imprint")
            extras()
        }
        AccountSelectorImpl().launch(application, params, object : AccountSelector.Listener {
            override fun onSelected(originScreen: AccountSelector.OriginScreen, flowType: AccountSelector.FlowType, email: String) {
                answers += "$originScreen $flowType $email"
            }

            override fun onUserCancelled() {
                answers += "cancelled"
            }
        })
        startNextActivity(AccountSelectorActivity::class.java)
        compose.onNodeWithContentDescription("Account selector login title", substring = true).assertExists()
    }

    private fun typeEmail(email: String) {
        compose.onNodeWithText("Account selector email").performTextReplacement(email)
    }

    @Test
    fun registeringWithTheTypedEmail() {
        open()
        typeEmail("anna@mail.example")
        compose.onNodeWithText("Account selector register").performScrollTo().performClick()

        assertEquals("Register Register anna@mail.example", awaitOnMainLooper(500) { answers.singleOrNull() })
    }

    @Test
    fun anInvalidEmailIsNotSent() {
        open()
        typeEmail("anna")
        compose.onNodeWithText("Account selector login").performScrollTo().performClick()

        compose.onNodeWithText("Account selector error wrong email").assertExists()
        assertTrue(answers.isEmpty())
    }

    @Test
    fun anUnknownAccountIsReportedWithTheEmailToCorrect() {
        open("anna@mail.example", AccountSelector.AuthenticationError.AccountDoesNotExist)

        assertEquals("Account selector error unknown email", awaitOnMainLooper(500) { ShadowToast.getTextOfLatestToast() })
        compose.onNodeWithText("anna@mail.example").assertExists()
    }

    @Test
    fun theHelpLinkOpensTheLoginHelpPageWhoseClosingReturnsToTheSelector() {
        open(extras = { putString("HELP_LOGIN_URL", "https://sp.example/help") })
        compose.onNodeWithContentDescription("Account selector help", substring = true).performScrollTo().performClick()

        val web = startNextActivity(AccountSelectorWebActivity::class.java).get()
        val webView = web.findViewById<WebView>(R.id.webView)
        assertEquals("https://sp.example/help", awaitOnMainLooper(500) { shadowOf(webView).lastLoadedUrl })
        web.findViewById<View>(R.id.iv_close).performClick()

        val selector = awaitOnMainLooper(500) { shadowOf(application).nextStartedActivity }
        assertEquals(AccountSelectorActivity::class.java.name, selector.component?.className)
        assertTrue(answers.isEmpty())
    }
}
