package com.belbero.waas

import com.belbero.aok.ident.WaasImpl
import com.belbero.aok.ident.common.UserInfo
import com.belbero.waas.core.ti.aok.profilesettings.ProfileSettingsActivity
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.storage.AuthIdStorage
import com.belbero.waas.security.SecretValues
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings calls of Belbero.instance(app).walletSettings(), behind the TAK licence check, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class WalletSettingsJobsTest {

    private val sdk = StandInBelbero()
    private val server = sdk.server
    private val authId = server.addAccount("anna@example.org", "+491700000001", SECURE_DEVICE)

    @After
    fun stop() = sdk.stop()

    /** Starts the SDK on the account's secure device with the account signed in, as a finished sign-in leaves it. */
    private fun startSignedIn(): WalletSettings {
        assertEquals(OperationUpdate.Status.SUCCEEDED, sdk.initialize().update.status)
        sdk.enrollDevice(SECURE_DEVICE)
        sdk.signIn(authId)
        runBlocking {
            sdk.component.tokenStorage.updateRefreshToken(server.refreshToken(authId))
            AuthIdStorage.getInstance(sdk.component.secureStorage, SecretValues()).updateAuthId(authId)
        }
        return sdk.belbero.walletSettings()
    }

    @Test
    fun theUserInfoIsTheAccountsEmailItsNameAndTheExpiryOfItsVerifiedDocument() {
        server.addDocument(authId, "EGK", "Anna", "Muster", "2027-01-31", "PENDING")
        server.addDocument(authId, "EID", "Anna", "Muster", "2031-05-31", "VERIFIED")

        startSignedIn().getUserInfo()

        val info = sdk.await(Operation.GET_USER_INFO).success?.userInfo
        assertEquals(com.belbero.waas.service.response.UserInfo("anna@example.org", "2031-05-31", "Anna", "Muster"), info)
    }

    @Test
    fun theSessionStaysActiveWithARefreshedTokenAndAnEndedOneIsReportedExpired() {
        val settings = startSignedIn()
        server.expireTokens(authId, false)
        settings.checkSession()
        assertEquals(OperationUpdate.Status.SUCCEEDED, sdk.await(Operation.SESSION_CHECK).update.status)

        server.expireTokens(authId, true)
        settings.checkSession()
        assertEquals("WAASHTTPG-EXPI-401", sdk.await(Operation.SESSION_CHECK).error?.errorCode)
    }

    @Test
    fun theAccountsSecureDeviceIsThisDeviceAndItsInfoNamesIt() {
        server.nameSecureDevice(authId, "Annas Pixel")
        val settings = startSignedIn()

        settings.isSecureDevice()
        assertEquals(true, sdk.await(Operation.CHECK_SECURE_DEVICE).success?.isDeviceSecure)
        settings.getSecureDeviceInfo()
        val config = sdk.await(Operation.GET_TWOFA_CONFIG).success?.twoFaConfig
        assertEquals("Annas Pixel" to SECURE_DEVICE, config?.deviceName to config?.soDeviceId)
    }

    @Test
    fun aTransactionOpenForTheAccountIsReportedActiveAndTheDevicesIdGiven() {
        server.startTransaction(authId)
        val settings = startSignedIn()

        settings.isThereActive2FATransaction()
        assertEquals(true, sdk.await(Operation.ACTIVE_2FA_TRANSACTION_CHECK).success?.is2FATransactionActive)
        settings.getFenbeVexIdIfAvailable()
        assertEquals(SECURE_DEVICE, sdk.await(Operation.GET_2FA_SEAL_ONE_ID).success?.fenbeVexId)
        // the transaction's id reaches the SDK only through the two-factor library, which stops at its hidden strings (README)
        settings.cancelActive2FATransaction()
        assertEquals(OperationUpdate.Status.SUCCEEDED, sdk.await(Operation.CANCEL_ACTIVE_2FA_TRANSACTION).update.status)
    }

    @Test
    fun theBiometricsCheckReportsTheAccountsSettings() {
        startSignedIn().checkBiometrics(withUi = false)

        val answer = sdk.await(Operation.CHECK_BIOMETRICS)
        assertEquals(false to false, answer.success?.biometricsEnabled to answer.success?.tiBiometricsEnabled)
    }

    @Test
    fun theProfileSettingsOfAnActiveSessionShowOnTheSecureDevice() {
        startSignedIn().display()

        val screen = awaitOnMainLooper(1000) {
            shadowOf(sdk.app).nextStartedActivity?.takeIf { it.component?.className == ProfileSettingsActivity::class.java.name }
        }
        assertFalse(Robolectric.buildActivity(ProfileSettingsActivity::class.java, screen).setup().get().isFinishing)
    }

    @Test
    fun theAppsWaasGetsTheUserInfoWithTheExpiryAsDate() {
        server.addDocument(authId, "EID", "Anna", "Muster", "2031-05-31", "VERIFIED")
        startSignedIn()
        val waas = WaasImpl(sdk.app).apply { setEnvironment(StandInEnvironment(server.baseUrl)) }

        val info = CoroutineScope(Dispatchers.IO).async { waas.getUserInfo() }
        val userInfo = awaitOnMainLooper(1000) { if (info.isCompleted) info.getCompleted() else null }
        assertEquals(UserInfo("anna@example.org", LocalDate.of(2031, 5, 31), "Anna", "Muster"), userInfo)
    }

    private companion object {
        const val SECURE_DEVICE = "4711"
    }
}
