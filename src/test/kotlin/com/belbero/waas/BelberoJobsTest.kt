package com.belbero.waas

import com.belbero.waas.security.errorhandling.WaaSSecurityException
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationUpdate
import java.security.Security
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.keystore.StandInAndroidKeyStore

/** The SDK's jobs through Belbero.instance(app), behind the TAK licence check, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class BelberoJobsTest {

    private val sdk = StandInBelbero()

    @After
    fun stop() {
        sdk.stop()
        Security.removeProvider("AndroidKeyStore")
    }

    @Test
    fun theStartRegistersTheDeviceAndWithoutAStoredUserItIsNotInSingleUserMode() {
        assertEquals(OperationUpdate.Status.SUCCEEDED, sdk.initialize().update.status)

        sdk.belbero.checkSingleUserMode()
        assertEquals(false, sdk.await(Operation.CHECK_SINGLE_USER_MODE).success?.singleUserMode)
    }

    @Test
    fun theTakIdIsTheOneTheStandInMadeAtRegistration() {
        sdk.initialize()

        sdk.belbero.getTakIdIfAvailable()
        assertEquals(sdk.takIdentifier(), sdk.await(Operation.GET_TAK_ID).success?.takId)
    }

    @Test
    fun aMobileMessageThatCannotBeDismissedStopsTheStart() {
        sdk.server.setMobileMessage(36, "Update needed", "Android 15 is no longer supported.", false)

        val error = sdk.initialize().error!!
        assertEquals(WaaSSecurityException.DeviceBlocked.ByWaaS().errorCodeString, error.errorCode)
        assertEquals("Android 15 is no longer supported.", error.message)
    }

    @Test
    fun resetTakRegistersTheDeviceAnewWithANewId() {
        sdk.initialize()
        val before = sdk.takIdentifier()

        sdk.belbero.resetTAK()
        awaitOnMainLooper(1000) { runCatching { sdk.takIdentifier() }.getOrNull()?.takeIf { it != before } }
        sdk.belbero.getTakIdIfAvailable()
        assertEquals(sdk.takIdentifier(), sdk.await(Operation.GET_TAK_ID).success?.takId)
    }

    @Test
    fun aKnownUserOnItsEnrolledDeviceIsSentBackToTheServiceProvider() {
        StandInAndroidKeyStore.install()
        sdk.initialize()
        sdk.server.addServiceProvider("shop", "Shop", true)
        sdk.knownUser("4711")
        sdk.enrollDevice("4711")

        sdk.belbero.authenticate(Belbero.AuthParams("https://sp.example/authorize?client_id=shop&redirect_uri=https://shop.example/cb&state=s1"))

        val url = sdk.redirect()
        assertTrue(url, url.matches(Regex("https://shop\\.example/cb\\?code=\\d{32}&state=s1")))
        sdk.belbero.checkSingleUserMode()
        assertEquals(true, sdk.await(Operation.CHECK_SINGLE_USER_MODE).success?.singleUserMode)
    }

    @Test
    fun logoutEndsTheSessionAtTheBackend() {
        sdk.initialize()
        val token = sdk.signIn(sdk.knownUser("4711"))

        sdk.belbero.logout()

        assertEquals(OperationUpdate.Status.SUCCEEDED, sdk.await(Operation.LOGOUT).update.status)
        assertFalse(sdk.server.isSignedIn(token))
    }
}
