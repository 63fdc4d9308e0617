package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.TermsAndConditionsSelector
import com.belbero.waas.TermsAndConditionsSelector.AcceptedTermsAndConditions
import com.belbero.waas.TermsAndConditionsSelector.TermsAndConditionsDocuments
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthServiceImpl
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.service.requesthandlers.StandInRest
import kotlinx.coroutines.Dispatchers
import org.junit.After
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TermsConditionsHandlerTest {

    private val rest = StandInRest()
    private val server = rest.server
    private val authService = AuthServiceImpl(ResponseToAccountStatusMapper(), rest.httpClient)
    private val screenEmails = mutableListOf<String?>()

    // The user accepts the versions shown.
    private val selector = object : TermsAndConditionsSelector {
        override fun openTermsConditionsScreen(
            context: Context,
            email: String?,
            termsAndConditions: TermsAndConditionsSelector.TermsAndConditions,
            termsAndConditionsListener: TermsAndConditionsSelector.TermsAndConditionsListener,
        ) {
            screenEmails += email
            termsAndConditionsListener.onContinue(
                AcceptedTermsAndConditions(
                    termsAndConditions.privacyStatement.documentVersion,
                    termsAndConditions.consentDataProcessing?.documentVersion,
                    termsAndConditions.termsOfUse.documentVersion,
                )
            )
        }
    }

    private val handler = TermsConditionsHandler(
        RuntimeEnvironment.getApplication(),
        selector,
        Dispatchers.Unconfined,
        authService,
        AccountStatusCheckerImpl(authService),
    )

    private val requestUrl = "https://sp.example/authorize?client_id=c1&redirect_uri=https://sp.example/cb"

    @After
    fun stop() = server.stop()

    /** A known user logs in after the service has published new terms: the backend asks to accept them. */
    private fun termsRequired(): Pair<AccountStatus.Prerequisites.TermsConditionsConfirmationRequired, AuthCredentials> = runBlocking {
        server.addServiceProvider("c1", "Shop", false)
        val authId = server.addAccount("anna@example.org", "+491700000001", "seal-1")
        server.publishTerms("2", "3")
        val loginSession = (authService.checkStatus(requestUrl, null, null, "seal-1", null) as Success).data.loginSession
        val status = (authService.authenticateV2("seal-1", loginSession, authId) as Success).data
        status as AccountStatus.Prerequisites.TermsConditionsConfirmationRequired to
            AuthCredentials(requestUrl, null, loginSession = loginSession, fenbeVexId = "seal-1")
    }

    @Test
    fun acceptedTermsAreSentAndTheStatusIsCheckedAgain() = runBlocking {
        val (status, credentials) = termsRequired()

        val result = handler.handle(status, credentials)

        val redirect = (result as Success).data.status as AccountStatus.SpRedirect
        assertTrue(redirect.redirectUrl, redirect.redirectUrl.matches(Regex("https://sp\\.example/cb\\?code=\\d{32}")))
        assertEquals(credentials.loginSession, redirect.loginSession)
        assertEquals(listOf<String?>(null), screenEmails)
    }

    @Test
    fun refusedTermsEndTheStepWithoutAStatusCheck() = runBlocking {
        val (status, credentials) = termsRequired()
        // The screen still shows the versions before the last ones published.
        val outdated = status.copy(
            termsAndConditions = TermsAndConditionsSelector.TermsAndConditions(
                TermsAndConditionsDocuments("privacy", "1", "https://sp.example/privacy"),
                TermsAndConditionsDocuments("terms", "1", "https://sp.example/terms"),
                null,
            ),
        )

        val result = handler.handle(outdated, credentials)

        assertTrue((result as Failure).error is BadRequestException)
    }
}
