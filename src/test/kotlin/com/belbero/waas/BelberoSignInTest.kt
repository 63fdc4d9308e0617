package com.belbero.waas

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.belbero.waas.core.ti.aok.authentselector.AuthentMethodOptions
import com.belbero.waas.core.ti.aok.authentselector.AuthentMethodSelectorActivity
import com.belbero.waas.core.ti.aok.identsuccess.IdentSuccessActivity
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationUpdate
import java.security.Security
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.keystore.StandInAndroidKeyStore

/** Sign-ins through Belbero.instance(app) of a known user on its enrolled device, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class BelberoSignInTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val sdk = StandInBelbero()
    private val started = mutableListOf<Intent>()

    @After
    fun stop() {
        sdk.stop()
        Security.removeProvider("AndroidKeyStore")
    }

    private fun knownUserOnThisDevice(): String {
        StandInAndroidKeyStore.install()
        sdk.initialize()
        sdk.server.addServiceProvider("shop", "Shop", true)
        sdk.enrollDevice("4711")
        return sdk.knownUser("4711")
    }

    private fun authenticate(query: String = "") = sdk.belbero.authenticate(
        Belbero.AuthParams("https://sp.example/authorize?client_id=shop&redirect_uri=https://shop.example/cb&state=s1$query")
    )

    /** The account's secure device answers the sign-in's 2FA transaction once the backend has started it. */
    private fun onSecureDevice(authId: String, answer: (String) -> Unit) =
        answer(awaitOnMainLooper(500) { authId.takeIf { sdk.server.pendingTransaction(it) != null } })

    /** The next screen the SDK opens for [type], the ones before it kept in [started]. */
    private fun nextScreen(type: Class<*>): Intent = awaitOnMainLooper(500) {
        shadowOf(sdk.app).nextStartedActivity?.also { started += it }?.takeIf { it.component?.className == type.name }
    }

    /** The sign-in ends and the browser is sent to the service provider's redirect with [outcome]. */
    private fun assertRedirectedWith(outcome: String) {
        val url = sdk.redirect(started)
        assertTrue(url, url.matches(Regex("https://shop\\.example/cb\\?$outcome&state=s1")))
    }

    private fun screensShown() = started.mapNotNull { it.component?.className }
        .filter { it == IdentSuccessActivity::class.java.name || it == AuthentMethodSelectorActivity::class.java.name }

    @Test
    fun aSignInWaitsWhileTheDeviceBindingIsRenewedAndGoesOnOnceItIsDone() {
        val authId = knownUserOnThisDevice()
        sdk.server.startDeviceBindingRenewal(authId)

        authenticate()
        awaitOnMainLooper(500) { sdk.server.deviceBindingChecks(authId).takeIf { it > 0 } }
        sdk.server.finishDeviceBinding(authId)
        val screen = Robolectric.buildActivity(IdentSuccessActivity::class.java, nextScreen(IdentSuccessActivity::class.java)).setup()
        compose.onNodeWithText("Continue btn title").performScrollTo().performClick()
        screen.pause().stop().destroy()

        assertRedirectedWith("code=\\d{32}")
        assertEquals(listOf(IdentSuccessActivity::class.java.name), screensShown())
    }

    @Test
    fun aSignInWithItsSecureDeviceFinishesOnceTheDeviceConfirms() {
        val authId = knownUserOnThisDevice()
        sdk.server.requireAuthentMethod(authId, "STRONG_OTL_NO_BIO")

        authenticate()
        onSecureDevice(authId, sdk.server::confirmTransaction)

        assertRedirectedWith("code=\\d{32}")
        assertTrue(sdk.server.isSignedIn(runBlocking { sdk.component.tokenStorage.getAccessToken() }!!))
        assertEquals(listOf<String>(), screensShown())
    }

    @Test
    fun aSignInWhoseConfirmationTheSecureDeviceRejectsIsSentBackDenied() {
        val authId = knownUserOnThisDevice()
        sdk.server.requireAuthentMethod(authId, "STRONG_OTL_NO_BIO")

        authenticate()
        onSecureDevice(authId, sdk.server::rejectTransaction)

        assertRedirectedWith("error=access_denied")
        assertNull(runBlocking { sdk.component.tokenStorage.getAccessToken() })
    }

    @Test
    fun leavingTheMethodSelectorEndsTheSignInAsCancelledBeforeAnyConfirmation() {
        val authId = knownUserOnThisDevice()
        sdk.server.requireAuthentMethod(authId, "STRONG_OTL_NO_BIO", "EGK_AUTH")

        authenticate()
        val intent = nextScreen(AuthentMethodSelectorActivity::class.java)
        val options = intent.getParcelableExtra(AuthentMethodSelectorActivity.EXTRA_OPTIONS, AuthentMethodOptions::class.java)!!.get()
        val selector = Robolectric.buildActivity(AuthentMethodSelectorActivity::class.java, intent).setup().get()
        selector.findViewById<View>(com.belbero.waas.core.ti.aok.R.id.btnCancel).performClick()

        val failed = sdk.await(Operation.AUTH)
        assertEquals(OperationUpdate.Status.FAILED, failed.update.status)
        assertEquals(UserException.Login.Authentication.SelectOption.Cancelled.errorCodeString, failed.error?.errorCode)
        assertEquals(listOf(AuthentMethodOption.STRONG_OTL_NO_BIO, AuthentMethodOption.EGK_PIN), options)
        assertNull(sdk.server.pendingTransaction(authId))
    }

    @Test
    fun aSecondSignInJoinsTheSsoSessionWhoseKeyTheDeviceRotated() {
        val authId = knownUserOnThisDevice()
        sdk.server.requireAuthentMethod(authId, "STRONG_OTL_NO_BIO")
        authenticate("&sso_instance_id=i1")
        onSecureDevice(authId, sdk.server::confirmTransaction)
        assertRedirectedWith("code=\\d{32}")
        awaitOnMainLooper(500) { sdk.server.ssoKeyRotations("i1").takeIf { it > 0 } }

        authenticate("&sso_instance_id=i1")

        assertRedirectedWith("code=\\d{32}")
        assertNull(sdk.server.pendingTransaction(authId))
    }

    @Test
    fun aSignInOfAnotherSsoInstanceIsNotJoinedAndWaitsForTheSecureDeviceAgain() {
        val authId = knownUserOnThisDevice()
        sdk.server.requireAuthentMethod(authId, "STRONG_OTL_NO_BIO")
        authenticate("&sso_instance_id=i1")
        onSecureDevice(authId, sdk.server::confirmTransaction)
        assertRedirectedWith("code=\\d{32}")

        authenticate("&sso_instance_id=i2")
        onSecureDevice(authId, sdk.server::confirmTransaction)

        assertRedirectedWith("code=\\d{32}")
    }
}
