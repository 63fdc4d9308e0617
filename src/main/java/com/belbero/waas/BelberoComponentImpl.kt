/*
 * Builds and wires the SDK dependencies once, in constructor order, from an Application and a
 * Belbero.Config. The init block runs top to bottom, and each step feeds later ones: the config
 * selects the environment; TakBuilder derives the secure connection, storage, checker and
 * identifier from the TAK license and the security panel; those then feed token storage, the
 * remote logger, the error handler and the two-factor controller. The message subscription is
 * created lazily on first access. The environment is stored separately and resolved on first read,
 * and assigning it also updates the internal base URL.
 */
package com.belbero.waas

import android.app.Application
import android.content.Context
import com.belbero.waas.config.InternalEnvironmentImpl
import com.belbero.waas.config.SecurityCheckPanel
import com.belbero.waas.config.TakLicenseImpl
import com.belbero.waas.errorhandling.WaaSErrorHandlerImpl
import com.belbero.waas.locallogger.FileLogger
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.security.SecretValues
import com.belbero.waas.security.SecurityChecker
import com.belbero.waas.security.TakBuilder
import com.belbero.waas.service.BackgroundThreadExecutorImpl
import com.belbero.waas.service.UIThreadExecutorImpl
import com.belbero.waas.service.WaaSMessageSubscription
import com.belbero.waas.service.response.ResponseMessageQueueImpl
import com.belbero.waas.storage.DeviceDataStorage
import com.belbero.waas.storage.InMemoryCache
import com.belbero.waas.storage.TokenStorage
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.security.SecureConnection
import com.belbero.waas.utils.security.SecureIdentifier
import com.belbero.waas.utils.security.SecureStorage

@Suppress("UnsafeCallOnNullableType")
internal class BelberoComponentImpl(application: Application, config: Belbero.Config) : BelberoComponent {

    val config: Belbero.Config
    override val internalEnvironment: InternalEnvironmentImpl
    override val applicationContext: Context
    override val securityCheckPanel: SecurityCheckPanel
    override val takLicense: TakLicenseImpl
    private val takBuilder: TakBuilder
    override val secureConnection: SecureConnection
    override val secureStorage: SecureStorage
    override val securityChecker: SecurityChecker
    override val secureIdentifier: SecureIdentifier
    override val tokenStorage: TokenStorage
    override val deviceDataProvider: DeviceDataProvider
    override val remoteLogger: RemoteLogger
    override val fileLogger: FileLogger
    override val waaSErrorHandler: WaaSErrorHandler
    override val subscription: WaaSMessageSubscription by lazy {
        WaaSMessageSubscription(
            ResponseMessageQueueImpl(),
            waaSErrorHandler,
            BackgroundThreadExecutorImpl(),
            UIThreadExecutorImpl()
        )
    }

    override val twoFactorController: TwoFactorController

    init {
        this.config = config
        internalEnvironment = InternalEnvironmentImpl(config.environment)
        applicationContext = application.applicationContext

        @Suppress("LeakingThis")
        securityCheckPanel = SecurityCheckPanel(applicationContext) { environment }
        takLicense = TakLicenseImpl(config)
        // Needs takLicense and securityCheckPanel, so those are created first; the four security
        // fields below are taken from it.
        takBuilder = TakBuilder.instance(takLicense, securityCheckPanel, applicationContext)
        secureConnection = takBuilder.secureConnection
        secureStorage = takBuilder.secureStorage
        securityChecker = takBuilder.securityChecker
        secureIdentifier = takBuilder.secureIdentifier
        tokenStorage = TokenStorage.getInstance(secureStorage, SecretValues())
        deviceDataProvider = DeviceDataStorage
            .getInstance(applicationContext.contentResolver, InMemoryCache.getInstance())
        // tokenStorage is passed twice, once for each of two separate parameters of
        // RemoteLogger.getInstance.
        remoteLogger = RemoteLogger.getInstance(
            secureConnection,
            tokenStorage,
            deviceDataProvider,
            tokenStorage,
            secureIdentifier
        )

        fileLogger = FileLogger.getInstance(applicationContext)

        // Built only after remoteLogger and fileLogger exist, since it receives both. The lazy
        // subscription captures this handler, so subscription should not be read before init has
        // finished.
        waaSErrorHandler = WaaSErrorHandlerImpl(
            remoteLogger, fileLogger
        )
        twoFactorController =
            TwoFactorController.getInstance(
                applicationContext,
                secureConnection,
                tokenStorage,
                deviceDataProvider,
                tokenStorage,
                remoteLogger
            )
    }

    private lateinit var _environment: Environment
    override var environment: Environment
        get() {
            // On the first read with no prior assignment, this falls back to config.environment,
            // or to stagingDefault when the config holds null. Config's own default is
            // prodDefault.
            if (!this::_environment.isInitialized) {
                _environment = config.environment ?: Environment.stagingDefault
                LocalLogger.StaticImpl.d("Initializing Environment\n\tSetting Environment → $_environment")
            }
            return _environment
        }
        set(value) {
            LocalLogger.StaticImpl.d("Setting Environment\n\tOld Environment → $_environment")
            _environment = value
            LocalLogger.StaticImpl.d("\tNew Environment → $_environment")
            // Passes the new base URL to internalEnvironment; the getter's first-read fallback
            // makes no such call.
            internalEnvironment.updateBaseUrl(_environment.baseUrl)
        }
}
