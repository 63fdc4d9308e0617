package com.belbero.waas.service.requesthandlers.logout

import com.belbero.waas.account.AuthServiceImpl
import com.belbero.waas.account.CacheCleanerHandler
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.FailureHandlerImpl
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.SuccessHandlerImpl
import com.belbero.waas.service.cache.WaaSServiceCache
import com.belbero.waas.service.launchTrackable
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.service.requesthandlers.Subscriber
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptorImpl
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.storage.InMemoryCacheImpl
import com.belbero.waas.storage.SPConfigStorage
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** logout against the stand-in backend, with LogoutExecutor joined as WaaSServiceComponent joins it. */
@RunWith(RobolectricTestRunner::class)
class LogoutExecutorTest {

    private val rest = StandInRest()
    private val subscriber = Subscriber()
    private val screens = mutableListOf<String>()

    @After
    fun stop() = rest.server.stop()

    private val executor = LogoutExecutor(
        inProgressActivityLauncher = object : InProgressActivityLauncher {
            override suspend fun launch() = object : InProgressActivityLauncher.LaunchedActivity {
                override fun finish() {
                    screens += "progress closed"
                }
            }.also { screens += "progress shown" }
        },
        authService = AuthServiceImpl(ResponseToAccountStatusMapper(), rest.httpClient),
        cacheCleanerHandler = CacheCleanerHandler(rest.tokenStorage, SPConfigStorage.newInstance(InMemoryCacheImpl()), WaaSServiceCache(InMemoryCacheImpl())),
        responseHandler = ResponseHandler(
            SuccessHandlerImpl(subscriber.sender),
            FailureHandlerImpl(object : WaaSErrorHandler {
                override fun handle(logLevel: LogLevel, message: String) = Unit
                override fun handle(error: WaaSException) = Unit
            }, subscriber.sender, BelberoErrorDescriptorImpl()),
        ),
    )

    @Test
    fun aLogoutTheBackendRefusesKeepsTheTokenAndReportsTheFailure() {
        runBlocking { rest.tokenStorage.updateAccessToken("ended-elsewhere") }

        runBlocking { CoroutineScope(Dispatchers.IO).launchTrackable { executor.execute() }.join() }

        assertEquals("ended-elsewhere", runBlocking { rest.tokenStorage.getAccessToken() })
        val message = subscriber.messages().single()
        assertEquals(Operation.LOGOUT, message.operation)
        assertEquals(OperationUpdate.Status.FAILED, message.update.status)
        assertEquals(listOf("progress shown", "progress closed"), screens)
    }
}
