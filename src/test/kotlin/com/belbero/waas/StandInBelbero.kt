package com.belbero.waas

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.belbero.waas.core.ti.aok.security.BelberoTAKImpl
import com.belbero.waas.core.ti.aok.security.BelberoTAKLoaderImpl
import com.belbero.waas.core.ti.aok.security.SecureStorageImpl
import com.belbero.waas.core.ti.aok.security.SecurityCheckerImpl
import com.belbero.waas.security.BelberoTAK
import com.belbero.waas.security.BelberoTAKLoader
import com.belbero.waas.security.SecretValueSaver
import com.belbero.waas.security.SecurityChecker
import com.belbero.waas.security.TEST_CONFIG_FILE_NAME
import com.belbero.waas.service.WaaSService
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.utils.parsers.parseJson
import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.storage.AuthIdStorage
import com.fenbevex.sobsa.LibraryNames
import com.zalritor.tak.Controller
import com.zalritor.tak.FileProtector
import com.zalritor.tak.NativeProxy
import com.zalritor.tak.NativeResponseMapper
import com.zalritor.tak.TAK
import com.zalritor.tak.TakException
import com.zalritor.tak.TakReturnCode
import java.io.File
import java.lang.reflect.Modifier
import kotlinx.coroutines.runBlocking
import kotlinx.parcelize.Parcelize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.StandInServer
import sun.misc.Unsafe

/**
 * The SDK joined as the program joins it, begun just behind the TAK licence check:
 * Belbero.instance(app).initialize → BelberoManager → BelberoComponentImpl → WaaSService (built
 * and bound under Robolectric) → the stand-in backend [server], reached through the Config's
 * environment. [messages] are the WaaSMessages its subscriber got, in order.
 */
internal class StandInBelbero {

    val server = StandInServer().apply { start() }
    val app: Application = ApplicationProvider.getApplicationContext()
    val messages = mutableListOf<WaaSMessage>()
    lateinit var belbero: Belbero

    /**
     * Writes what a licence package leaves (the security check's protected config file) and starts
     * the SDK; returns the start's last SECURITY_CHECK message.
     */
    fun initialize(): WaaSMessage {
        forgetSingletons()
        StandInTakLoader.behindTheCheck = true
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val refused = NativeProxy().initialize(ContextWrapper(app), app.filesDir.absolutePath, LICENCE, null)
        assertEquals(TakReturnCode.LICENSE_EXPIRED.value, refused)
        File(app.filesDir, TEST_CONFIG_FILE_NAME).writeBytes(FileProtector(app, NativeProxy()).encrypt("$CLIENT_ID\n$FINGERPRINT".toByteArray()))

        belbero = Belbero.instance(app)
        belbero.initialize(Belbero.Config(environment = StandInEnvironment(server.baseUrl), takLicenseFileName = LICENCE))
        belbero.getMessages().all().subscribe { messages += parseJson(WaaSMessage::class.java, it)!! }
        val intent = shadowOf(app).nextStartedService
        // Started by hand, so that the binding is set before the main looper hands on its start signal.
        val service = Robolectric.buildService(WaaSService::class.java, intent).create().get()
        service.onStartCommand(intent, 0, 1)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, WaaSService::class.java), service.onBind(intent))
        return await(Operation.SECURITY_CHECK)
    }

    private var read = 0

    /** Waits for the next finished (succeeded or failed) message of [operation] after those read. */
    /** Once the sign-in has succeeded, the URL the browser is sent to; the screens started before it go to [passed]. */
    fun redirect(passed: MutableList<Intent> = mutableListOf()): String {
        assertEquals(OperationUpdate.Status.SUCCEEDED, await(Operation.AUTH).update.status)
        return generateSequence { shadowOf(app).nextStartedActivity }.onEach { passed += it }.first { it.action == Intent.ACTION_VIEW }.dataString!!
    }

    fun await(operation: Operation): WaaSMessage = awaitOnMainLooper(1000) {
        val index = messages.withIndex().indexOfFirst { (i, it) ->
            i >= read && it.operation == operation && it.update.status != OperationUpdate.Status.IN_PROGRESS
        }
        if (index < 0) null else messages[index].also { read = index + 1 }
    }

    /** The SDK's component, once initialize has built it. */
    val component: BelberoComponent get() = BelberoComponent.getInstance(app, Belbero.Config())

    /** The two-factor library's device file, as its enrolment leaves it: this device is [fenbeVexId]. */
    fun enrollDevice(fenbeVexId: String) =
        app.openFileOutput(LibraryNames.DEVICE_FILE, Context.MODE_PRIVATE).use { it.write(fenbeVexId.toByteArray()) }

    /** An account of the stand-in with [secureDevice], whose auth id is stored as its first login leaves it. */
    fun knownUser(secureDevice: String?): String = server.addAccount("anna@example.org", "+491700000001", secureDevice).also {
        runBlocking { AuthIdStorage.getInstance(component.secureStorage, com.belbero.waas.security.SecretValues()).updateAuthId(it) }
    }

    /** Signs [authId] in at the stand-in and stores its access token as a login does; returns the token. */
    fun signIn(authId: String): String = server.signIn(authId).also { runBlocking { component.tokenStorage.updateAccessToken(it) } }

    /** The identifier the TAK stand-in holds now. */
    fun takIdentifier(): String = NativeResponseMapper.map { NativeProxy().getTakIdentifier() }

    fun stop() {
        server.stop()
        StandInTakLoader.behindTheCheck = false
        forgetSingletons()
    }

    /** The SDK keeps one instance of these per process; each test starts it afresh. */
    private fun forgetSingletons() = listOf(
        BelberoManager::class.java, BelberoComponent::class.java, com.belbero.waas.security.TakBuilder::class.java,
        com.belbero.waas.storage.TokenStorage::class.java, com.belbero.waas.storage.AuthIdStorage::class.java,
        com.belbero.waas.storage.DeviceDataStorage::class.java, com.belbero.waas.storage.InMemoryCache::class.java,
        com.belbero.waas.storage.SsoSessionIdStorage::class.java, com.belbero.waas.storage.SsoInstanceIdStorage::class.java,
        com.belbero.waas.logger.RemoteLogger::class.java, com.belbero.waas.locallogger.FileLogger::class.java,
        com.belbero.waas.twofa.TwoFactorController::class.java,
    ).forEach { type ->
        val companion = type.declaredFields.firstOrNull { it.name == "Companion" }?.get(null)
        (type.declaredFields + (companion?.javaClass?.declaredFields ?: emptyArray())).filter {
            it.name.equals("instance", ignoreCase = true) && !Modifier.isFinal(it.modifiers)
        }.forEach { it.isAccessible = true; it.set(if (Modifier.isStatic(it.modifiers)) null else companion, null) }
    }

    companion object {
        const val LICENCE = "standin.tak"
        const val CLIENT_ID = "standin-eid-client"
        const val FINGERPRINT = "standin-fingerprint"
    }
}

@Parcelize
internal class StandInEnvironment(override val baseUrl: String) : Environment {
    override val name: String get() = "STAND_IN"
}

/**
 * Test-only provider of BelberoTAKLoader (test resources come first): it shows the licence
 * refusal of the project's own loader, then hands the project's TAK classes a TAK as it stands
 * after a successful start, made without running its refusing constructor.
 */
class StandInTakLoader : BelberoTAKLoader {

    private lateinit var tak: TAK

    override fun getTakInstance(context: Context, licenseFileName: String): BelberoTAK {
        val refusal = assertThrows(TakException::class.java) { BelberoTAKLoaderImpl().getTakInstance(context, licenseFileName) }
        // Other tests (the app's start) stop at the refusal.
        if (!behindTheCheck) throw refusal
        assertEquals(TakReturnCode.LICENSE_EXPIRED, refusal.reason)
        val controller = allocate(Controller::class.java).also { set(it, "nativeProxy", NativeProxy()) }
        tak = allocate(TAK::class.java).also {
            set(it, "context", context.applicationContext)
            set(it, "controller", controller)
        }
        return BelberoTAKImpl(tak)
    }

    override fun getSecurityCheckerInstance(panel: SecurityChecker.Panel, secretValueSaver: SecretValueSaver): SecurityChecker =
        SecurityCheckerImpl(tak, panel, secretValueSaver)

    override fun getSecureStorageInstance(secretValues: SecretValues): com.belbero.waas.utils.security.SecureStorage =
        SecureStorageImpl(tak, secretValues)

    companion object {
        /** Set by [StandInBelbero] while its test runs. */
        var behindTheCheck = false
    }

    private fun <T> allocate(type: Class<T>): T {
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        return type.cast(unsafe.allocateInstance(type))
    }

    private fun set(target: Any, field: String, value: Any) =
        target.javaClass.getDeclaredField(field).apply { isAccessible = true }.set(target, value)
}
