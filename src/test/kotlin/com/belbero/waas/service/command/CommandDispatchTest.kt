package com.belbero.waas.service.command

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.belbero.waas.Belbero
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.service.JobTracker
import com.belbero.waas.service.WaaSServiceConnection
import com.belbero.waas.service.cache.WaaSInitializationTrackerImpl
import com.belbero.waas.service.cache.WaaSServiceCache
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptorImpl
import com.belbero.waas.service.requesthandlers.cancel.CancelCommandExecutor
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.ResponseMessageSenderImpl
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.service.response.WaaSMessageEnvelope
import com.belbero.waas.storage.InMemoryCacheImpl
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.connectivity.InternetConnectionChecker
import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.parsers.parseJson
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The service's command path as WaaSServiceComponent joins it: a command sent to the dispatcher's
 * Messenger, directly or through the SDK's service connection, runs through CommandJobLauncher. Only the executor is the test's: it records each
 * command, sets the initialisation state on Init and hands Cancel to the real CancelCommandExecutor.
 */
@RunWith(RobolectricTestRunner::class)
class CommandDispatchTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val executed = Collections.synchronizedList(mutableListOf<ServiceCommand>())
    private val answers = LinkedBlockingQueue<WaaSMessage>()
    private val receiverThread = HandlerThread("subscriber").apply { start() }
    private val sender = ResponseMessageSenderImpl().apply {
        setReceiver(Messenger(object : Handler(receiverThread.looper) {
            override fun handleMessage(msg: Message) {
                msg.data.classLoader = WaaSMessageEnvelope::class.java.classLoader
                val envelope = msg.data.getParcelable<WaaSMessageEnvelope>(ResponseMessageSender.DATA)!!
                answers += parseJson(WaaSMessage::class.java, envelope.message)!!
            }
        }))
    }
    private val initialization = WaaSInitializationTrackerImpl(WaaSServiceCache(InMemoryCacheImpl()))
    private val jobTracker = JobTracker()
    private val traceIds = CommandTraceIdCache()
    private var initSucceeds = true

    private val executor = object : ServiceCommandExecutor {
        private val cancelExecutor = CancelCommandExecutor(jobTracker, sender)
        override suspend fun execute(command: ServiceCommand) {
            executed += command
            when (command) {
                ServiceCommand.Init -> initialization.setWaaSInitialized(initSucceeds)
                is ServiceCommand.Cancel -> cancelExecutor.execute(command)
                is ServiceCommand.Auth -> awaitCancellation()
                else -> Unit
            }
        }
    }

    private lateinit var binder: IBinder
    private lateinit var commands: Messenger

    @Before
    fun setUp() {
        setOnline(true)
        MessengerThread.start()
        val errors = object : WaaSErrorHandler {
            override fun handle(logLevel: LogLevel, message: String) = Unit
            override fun handle(error: WaaSException) = throw AssertionError(error)
        }
        val launcher = CommandJobLauncher(
            traceIds, jobTracker, executor, initialization, InternetConnectionChecker(context), sender,
            BelberoErrorDescriptorImpl()
        )
        binder = CommandMessageDispatcher(errors, SupervisorJob(), traceIds, launcher).getBinder()
        commands = Messenger(binder)
    }

    @After
    fun tearDown() {
        MessengerThread.stop()
        receiverThread.quit()
    }

    private fun setOnline(online: Boolean) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun send(command: ServiceCommand) =
        commands.send(Message.obtain().apply { data = bundleOf(CommandMessageDispatcher.COMMAND to command) })

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    private fun awaitAllJobsDone() = await { runBlocking { jobTracker.allJobs().isEmpty() }.takeIf { it } }

    private fun nextAnswer() = answers.poll(5, TimeUnit.SECONDS)!!

    @Test
    fun aCommandWaitsForTheBindingRunsAfterInitAndIsDroppedWhileInitFails() {
        initSucceeds = false
        val connection = WaaSServiceConnection()
        connection.executeCommand(ServiceCommand.GetTakId)
        Thread.sleep(100)
        assertEquals(emptyList<ServiceCommand>(), executed.toList())
        connection.onServiceConnected(null, binder)
        await { executed.takeIf { it.isNotEmpty() } }
        awaitAllJobsDone()
        assertEquals(listOf<ServiceCommand>(ServiceCommand.Init), executed.toList())

        initSucceeds = true
        send(ServiceCommand.GetTakId)
        await { executed.takeIf { it.size == 3 } }
        assertEquals(listOf(ServiceCommand.Init, ServiceCommand.Init, ServiceCommand.GetTakId), executed.toList())
    }

    @Test
    fun everyCommandSentBeforeTheBindingRunsOnceItIsThere() {
        val connection = WaaSServiceConnection()
        connection.executeCommand(ServiceCommand.GetTakId)
        connection.executeCommand(ServiceCommand.CheckSingleUserMode)
        connection.onServiceConnected(null, binder)
        await { executed.takeIf { ServiceCommand.GetTakId in it && ServiceCommand.CheckSingleUserMode in it } }
    }

    @Test
    fun aRunningJobIsCancelledByItsTraceIdAndARepeatIsIgnoredWhileItRuns() {
        val auth = ServiceCommand.Auth(Belbero.AuthParams("https://service.example/login"))
        send(auth)
        val traceId = await { runBlocking { traceIds.getTraceIdFor(auth) } }
        send(auth)
        await { executed.takeIf { auth in it } }

        send(ServiceCommand.Cancel(traceId))
        val cancelled = nextAnswer()
        assertEquals(Operation.JOB_CANCELLATION, cancelled.operation)
        assertEquals("Job is cancelled with traceId $traceId", cancelled.update.description)
        awaitAllJobsDone()
        assertNull(runBlocking { traceIds.getTraceIdFor(auth) })
        assertEquals(1, executed.count { it == auth })

        send(ServiceCommand.Cancel(traceId))
        assertEquals(
            "Job with traceId $traceId not found. Seems like it is already cancelled or it is finished.",
            nextAnswer().update.description
        )
    }

    @Test
    fun withoutInternetACommandIsAnsweredWithTheConnectionErrorAndNotRun() {
        setOnline(false)
        send(ServiceCommand.Logout)

        val answer = nextAnswer()
        assertEquals(Operation.CONNECTIVITY_CHECK, answer.operation)
        assertEquals(ErrorClass.CONNECTION_ERROR, answer.error?.errorClass)
        awaitAllJobsDone()
        assertEquals(emptyList<ServiceCommand>(), executed.toList())
    }
}
