package com.belbero.waas.service.requesthandlers.auth

import android.app.Application
import android.content.Context
import com.belbero.waas.ConsentMissingScreenLauncher
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthServiceImpl
import com.belbero.waas.account.ConsentEndpointImpl
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.consent.Consent
import com.belbero.waas.consent.ConsentScreenLauncher
import com.belbero.waas.consent.MobileAuthBasket
import com.belbero.waas.consent.success.ConsentSuccessScreenLauncher
import com.belbero.waas.security.SecretValues
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.sso.SsoSessionManagerImpl
import com.belbero.waas.storage.InMemoryCacheImpl
import com.belbero.waas.storage.SPConfigStorage
import com.belbero.waas.storage.SsoInstanceIdStorageImpl
import com.belbero.waas.storage.SsoSessionIdStorageImpl
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.UnprocessableContentException
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The consent a service provider asks for in a sign-in, given or rejected against the stand-in
 * backend, with ConsentRequiredHandlerImpl joined as WaaSServiceComponent joins it; only the
 * screens are replaced.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentRequiredHandlerTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val rest = StandInRest()
    private val server = rest.server
    private val screens = mutableListOf<String>()

    private val authId = server.addAccount("anna@example.org", "+491700000001", "4711")
    private val requestUrl = "https://sp.example/authorize?client_id=shop&redirect_uri=https://shop.example/cb&state=s1"
    private val basket = AccountStatus.Basket(
        "basket-shop", "insurance", "OIDC",
        listOf(AccountStatus.Basket.Scope("profile", "Profile", true, listOf(
            AccountStatus.Basket.Scope.Item("email", listOf(AccountStatus.Basket.Scope.Item.Detail("E-Mail", "anna@example.org"))),
        ))),
    )

    @After
    fun stop() = server.stop()

    private fun handle(answer: Consent, loginSession: String, guestClaims: List<String>? = null): WaaSResult<AccountStatus> {
        val authService = AuthServiceImpl(ResponseToAccountStatusMapper(), rest.httpClient)
        val ssoInstanceIds = SsoInstanceIdStorageImpl(rest.storage, SecretValues())
        val ssoSessionIds = SsoSessionIdStorageImpl(rest.storage, SecretValues())
        val handler = ConsentRequiredHandlerImpl(
            consentScreenLauncher = object : ConsentScreenLauncher {
                override suspend fun launch(basket: AccountStatus.Basket?, guestClaims: ArrayList<String>?, appName: String?) =
                    answer.also { screens += "consent to ${basket?.basketId ?: guestClaims}" }
            },
            consentSuccessScreenLauncher = object : ConsentSuccessScreenLauncher {
                override fun launch(context: Context, displayAppName: String?, listener: ConsentSuccessScreenLauncher.Listener) {
                    screens += "consent given"
                    listener.onContinue()
                }
            },
            consentEndpoint = ConsentEndpointImpl(rest.httpClient, ResponseToAccountStatusMapper()),
            consentErrorHandler = ConsentErrorHandlerImpl(context, object : ConsentMissingScreenLauncher {
                override fun launch(context: Context, listener: ConsentMissingScreenLauncher.ErrorScreenListener) {
                    screens += "consent missing"
                    listener.onClosed()
                }
            }),
            spConfigProvider = SPConfigStorage.newInstance(InMemoryCacheImpl()),
            context = context,
            ssoSessionManager = SsoSessionManagerImpl(authService, ssoInstanceIds, ssoInstanceIds, ssoInstanceIds, ssoSessionIds, ssoSessionIds),
        )
        return runBlocking {
            if (guestClaims == null) handler.handle(AccountStatus.ConsentRequired(loginSession, basket), requestUrl)
            else handler.handle(AccountStatus.GuestConsentRequired(loginSession, guestClaims), requestUrl)
        }
    }

    @Test
    fun theGivenConsentIsStoredAndTheUserIsSentBackWithACode() {
        val session = server.askForConsent(authId, "shop")

        val result = handle(Consent.Given(MobileAuthBasket("basket-shop", listOf(MobileAuthBasket.MobileAuthScope("profile", "email", true)))), session)

        val redirect = (result as Success).data as AccountStatus.SpRedirect
        assertTrue(redirect.redirectUrl, redirect.redirectUrl.matches(Regex("https://shop\\.example/cb\\?code=\\d{32}&state=s1")))
        assertEquals(setOf("profile/email"), server.consentedItems(authId, "shop"))
        assertEquals(listOf("consent to basket-shop", "consent given"), screens)
    }

    @Test
    fun theRejectedConsentSendsTheUserBackDeniedWithoutStoringIt() {
        val session = server.askForConsent(authId, "shop")

        val result = handle(Consent.Rejected, session)

        val redirect = (result as Success).data as AccountStatus.SpRedirect
        assertEquals("https://shop.example/cb?error=access_denied&state=s1", redirect.redirectUrl)
        assertNull(server.consentedItems(authId, "shop"))
        assertEquals(listOf("consent to basket-shop"), screens)
    }

    @Test
    fun aConsentTheBackendNoLongerAwaitsShowsTheMissingConsentScreenAndFails() {
        val session = server.askForConsent(authId, "shop")
        handle(Consent.Rejected, session)

        val result = handle(Consent.Given(MobileAuthBasket("basket-shop", listOf(MobileAuthBasket.MobileAuthScope("profile", "email", true)))), session)

        assertTrue((result as Failure).error is UnprocessableContentException)
        assertNull(server.consentedItems(authId, "shop"))
        assertEquals(listOf("consent to basket-shop", "consent to basket-shop", "consent missing"), screens)
    }

    @Test
    fun aGuestWhoSharesTheClaimsIsSentBackWithACodeAndOneWhoRejectsDenied() {
        val claims = listOf("kvnr", "birthdate")
        val given = handle(Consent.GuestGiven(claims), server.askGuestForConsent("shop", "https://shop.example/cb", *claims.toTypedArray()), claims)
        val rejected = handle(Consent.Rejected, server.askGuestForConsent("shop", "https://shop.example/cb", *claims.toTypedArray()), claims)

        val redirect = ((given as Success).data as AccountStatus.SpRedirect).redirectUrl
        assertTrue(redirect, redirect.matches(Regex("https://shop\\.example/cb\\?code=\\d{32}")))
        assertEquals("https://shop.example/cb?error=access_denied", ((rejected as Success).data as AccountStatus.SpRedirect).redirectUrl)
        assertEquals(listOf("consent to [kvnr, birthdate]", "consent given", "consent to [kvnr, birthdate]"), screens)
    }
}
