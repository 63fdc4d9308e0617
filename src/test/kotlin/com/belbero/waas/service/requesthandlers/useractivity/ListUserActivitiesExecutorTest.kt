package com.belbero.waas.service.requesthandlers.useractivity

import android.app.Application
import android.content.Context
import com.belbero.waas.UserActivityLauncher
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.FailureHandlerImpl
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.SuccessHandlerImpl
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.service.launchTrackable
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.service.requesthandlers.Subscriber
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptorImpl
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.twofa.enrolledSecureDevice
import com.belbero.waas.useractivity.UserActivityEvent
import com.belbero.waas.useractivity.UserActivityServiceImpl
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Listing the account's activities from the stand-in backend, with ListUserActivitiesExecutor
 * joined as WaaSServiceComponent joins it; the activities are the events the SDK sent before.
 */
@RunWith(RobolectricTestRunner::class)
class ListUserActivitiesExecutorTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val rest = StandInRest()
    private val server = rest.server
    private val subscriber = Subscriber()
    private val shown = mutableListOf<List<UserActivityLauncher.UserActivity>>()

    private val authId = server.addAccount("anna@example.org", "+491700000001", "4711")
    private val service = UserActivityServiceImpl(rest.httpClient.userActivityApi, enrolledSecureDevice(rest), rest.authIdStorage)

    init {
        runBlocking {
            rest.tokenStorage.updateAccessToken(server.signIn(authId))
            rest.authIdStorage.updateAuthId(authId)
            repeat(12) { service.sendUserActivity(UserActivityEvent.entries[it % 3]) }
        }
    }

    @After
    fun stop() = server.stop()

    /** The executor whose activity screen, one showing after the other, gets [answers]. */
    private fun executor(vararg answers: (UserActivityLauncher.Listener) -> Unit) = ListUserActivitiesExecutor(
        context = context,
        inProgressActivityLauncher = object : InProgressActivityLauncher {
            override suspend fun launch() = object : InProgressActivityLauncher.LaunchedActivity {
                override fun finish() = Unit
            }
        },
        userActivityService = service,
        responseHandler = ResponseHandler(
            SuccessHandlerImpl(subscriber.sender),
            FailureHandlerImpl(object : WaaSErrorHandler {
                override fun handle(logLevel: LogLevel, message: String) = Unit
                override fun handle(error: WaaSException) = Unit
            }, subscriber.sender, BelberoErrorDescriptorImpl()),
        ),
        userActivityLauncher = object : UserActivityLauncher {
            val pending = ArrayDeque(answers.toList())
            override fun launch(context: Context, activities: List<UserActivityLauncher.UserActivity>, listener: UserActivityLauncher.Listener) {
                shown += activities
                pending.removeFirst()(listener)
            }
        },
    )

    private fun run(executor: ListUserActivitiesExecutor, command: ServiceCommand.UserActivities) = runBlocking {
        CoroutineScope(Dispatchers.IO).launchTrackable { executor.execute(command) }.join()
    }

    @Test
    fun aPageWithoutScreenComesToTheSubscriberNewestFirst() {
        run(executor(), ServiceCommand.UserActivities(page = 1, withUi = false))

        val message = subscriber.messages().single()
        assertEquals(Operation.USER_ACTIVITIES, message.operation)
        assertEquals(OperationUpdate.Status.SUCCEEDED, message.update.status)
        val page = message.success!!.userActivities!!
        assertEquals(1, page.page)
        assertEquals(listOf("BIOMETRICS_STATE_CHANGED", "SECURITY_DEVICE_PIN_CHANGED"), page.activities.map { it.event })
        assertEquals(listOf("Pixel", "Pixel"), page.activities.map { it.device })
    }

    @Test
    fun showMoreAddsTheNextPageToTheScreenAndClosingItEndsTheListing() {
        run(executor({ it.onShowMore() }, { it.onClose() }), ServiceCommand.UserActivities(page = 0, withUi = true))

        assertEquals(listOf(10, 12), shown.map { it.size })
        assertEquals("SECURITY_DEVICE_CHANGED", shown.last().first().event)
        val message = subscriber.messages().single()
        assertEquals(OperationUpdate.Status.SUCCEEDED, message.update.status)
        assertNull(message.error)
    }

    @Test
    fun withoutAStoredAuthIdTheListingFailsAndNoScreenIsShown() {
        runBlocking { rest.authIdStorage.removeAuthId() }

        run(executor(), ServiceCommand.UserActivities(page = 0, withUi = true))

        assertEquals(emptyList<List<UserActivityLauncher.UserActivity>>(), shown)
        val message = subscriber.messages().single()
        assertEquals(Operation.USER_ACTIVITIES, message.operation)
        assertEquals(OperationUpdate.Status.FAILED, message.update.status)
    }
}
