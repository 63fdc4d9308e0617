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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TermsConditionsHandlerTest {

    private val backend = TestBackend()
    private val authService = AuthServiceImpl(ResponseToAccountStatusMapper(), backend.httpClient)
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

    private val status = AccountStatus.Prerequisites.TermsConditionsConfirmationRequired(
        "ls-1",
        TermsAndConditionsSelector.TermsAndConditions(
            TermsAndConditionsDocuments("privacy", "2", "https://sp.example/privacy"),
            TermsAndConditionsDocuments("terms", "3", "https://sp.example/terms"),
            null,
        ),
    )

    private val credentials = AuthCredentials(
        requestUrl = "https://sp.example/authorize?client_id=c1",
        email = null,
        loginSession = "ls-1",
        fenbeVexId = "seal-1",
    )

    @Test
    fun acceptedTermsAreSentAndTheStatusIsCheckedAgain() = runBlocking {
        backend.reply("/dipp/api/v1/waas/user-registration/terms-and-conditions") { 200 to "" }
        backend.reply("/dipp/api/v1/waas/auth") { body ->
            val session = Regex("\"login_session\":\"([^\"]+)\"").find(body)!!.groupValues[1]
            200 to """{"status":"SP_REDIRECT","login_session":"$session","redirectUri":"https://sp.example/cb?code=7"}"""
        }

        val result = handler.handle(status, credentials)

        assertEquals(
            AccountStatus.SpRedirect("https://sp.example/cb?code=7", "ls-1", false),
            (result as Success).data.status
        )
        assertEquals(listOf<String?>(null), screenEmails)
        assertEquals(
            "POST /dipp/api/v1/waas/user-registration/terms-and-conditions " +
                """{"login_session":"ls-1","privacy_statement_version":"2","terms_of_use_version":"3"}""",
            backend.requests[0]
        )
        assertTrue(backend.requests[1], backend.requests[1].startsWith("""POST /dipp/api/v1/waas/auth {"login_session":"ls-1","oauth2Request":"""))
    }

    @Test
    fun refusedTermsEndTheStepWithoutAStatusCheck() = runBlocking {
        backend.reply("/dipp/api/v1/waas/user-registration/terms-and-conditions") {
            400 to """{"error":{"code":"TERMS_VERSION_OUTDATED"}}"""
        }

        val result = handler.handle(status, credentials)

        assertTrue((result as Failure).error is BadRequestException)
        assertEquals(1, backend.requests.size)
    }
}
