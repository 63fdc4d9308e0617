package com.belbero.waas.init

import com.belbero.waas.deviceblocking.DeviceBlockingCheckerImpl
import com.belbero.waas.mobilemessage.MobileMessageResponseMapper
import com.belbero.waas.mobilemessage.MobileMessageServiceImpl
import com.belbero.waas.security.errorhandling.WaaSSecurityException
import com.belbero.waas.service.cache.WaaSInitializationTrackerImpl
import com.belbero.waas.service.cache.WaaSServiceCache
import com.belbero.waas.service.launchTrackable
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.service.requesthandlers.Subscriber
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptorImpl
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.storage.InMemoryCacheImpl
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.twofa.unsupported
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The security check at the start against the stand-in backend's mobile message, with
 * WaaSInitializer joined as WaaSServiceComponent joins it; the TAK licence check (passed) and the
 * FenbeVex side are replaced. The device is on platform version 35.
 */
@RunWith(RobolectricTestRunner::class)
class WaaSInitializerTest {

    private val rest = StandInRest()
    private val subscriber = Subscriber()
    private val tracker = WaaSInitializationTrackerImpl(WaaSServiceCache(InMemoryCacheImpl()))
    private val observedForgotPin = mutableListOf<UserIdentity?>()

    @After
    fun stop() = rest.server.stop()

    private val initializer = WaaSInitializer(
        takInitializer = object : TAKInitializer {
            override suspend fun init() = Success(Unit)
        },
        deviceBlockingChecker = DeviceBlockingCheckerImpl(MobileMessageServiceImpl(rest.httpClient.mobileMessageApi), MobileMessageResponseMapper()),
        responseMessageSender = subscriber.sender,
        belberoErrorDescriptor = BelberoErrorDescriptorImpl(),
        waaSErrorHandler = object : WaaSErrorHandler {
            override fun handle(logLevel: LogLevel, message: String) = Unit
            override fun handle(error: WaaSException) = Unit
        },
        waaSInitializationTracker = tracker,
        observeTwoFaForgotPin = ObserveTwoFaForgotPin(
            object : TwoFactorController {
                override fun connect() = object : TwoFactorController.Connection by unsupported() {
                    override suspend fun observeForgotPin(userIdentity: UserIdentity?) {
                        observedForgotPin += userIdentity
                    }
                }
            },
            rest.authIdStorage,
        ),
    )

    @Test
    fun aDismissableMessageOnlyWarnsAndTheStartGoesOn() {
        rest.server.setMobileMessage(36, "Update soon", "Android 15 will soon be no longer supported.", true)

        runBlocking { CoroutineScope(Dispatchers.IO).launchTrackable { initializer.init() }.join() }

        val done = subscriber.messages().last()
        assertEquals(OperationUpdate.Status.SUCCEEDED, done.update.status)
        assertEquals("Android 15 will soon be no longer supported.", done.update.description)
        assertTrue(runBlocking { tracker.isWaaSInitialized() })
        assertEquals(listOf<UserIdentity?>(null), observedForgotPin)
    }
}
