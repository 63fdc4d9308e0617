package com.belbero.waas.service.requesthandlers.singleuser

import com.belbero.waas.service.FailureHandlerImpl
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.SuccessHandlerImpl
import com.belbero.waas.service.launchTrackable
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.service.requesthandlers.Subscriber
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptorImpl
import com.belbero.waas.service.response.Operation
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** checkSingleUserMode as WaaSServiceComponent joins it: the stored auth id decides, the subscriber is told. */
@RunWith(RobolectricTestRunner::class)
class CheckSingleUserModeExecutorTest {

    private val rest = StandInRest()
    private val subscriber = Subscriber()

    @After
    fun stop() = rest.server.stop()

    private val executor = CheckSingleUserModeExecutor(
        rest.authIdStorage,
        ResponseHandler(
            SuccessHandlerImpl(subscriber.sender),
            FailureHandlerImpl(object : WaaSErrorHandler {
                override fun handle(logLevel: LogLevel, message: String) = Unit
                override fun handle(error: WaaSException) = Unit
            }, subscriber.sender, BelberoErrorDescriptorImpl()),
        ),
    )

    private fun check() = runBlocking { CoroutineScope(Dispatchers.IO).launchTrackable { executor.execute() }.join() }

    @Test
    fun onlyAStoredAuthIdMeansSingleUserMode() {
        check()
        runBlocking { rest.authIdStorage.updateAuthId("auth-1") }
        check()

        val messages = subscriber.messages()
        assertEquals(listOf(Operation.CHECK_SINGLE_USER_MODE, Operation.CHECK_SINGLE_USER_MODE), messages.map { it.operation })
        assertEquals(listOf(false, true), messages.map { it.success?.singleUserMode })
    }
}
